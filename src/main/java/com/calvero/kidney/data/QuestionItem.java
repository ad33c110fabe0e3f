package com.calvero.kidney.data;

/**
 * One question of the initial questionnaire and the user's answer: 1 checked, 0 not.
 */
public class QuestionItem {
    private String id;
    private String content;
    private int checked;

    public QuestionItem(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
