/*
 * Sends the answers to the initial questionnaire and tells an AnswerSubmitListener whether they
 * were accepted. The stored user is loaded at construction. submitAnswers runs in the background,
 * encodes the answers, posts them with the token and sets code 0 or 1 for onPostExecute.
 */
package com.calvero.common.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calvero.common.data.UserInfo;
import com.calvero.common.data.UserInfoStore;
import com.calvero.kidney.data.QuestionItem;

import java.util.ArrayList;

import org.json.JSONObject;

public final class QuestionSubmitTask extends AsyncTask {
    private UserInfo userInfo;
    private ArrayList questions;
    private AnswerSubmitListener listener;

    public QuestionSubmitTask(Context context, ArrayList questions, AnswerSubmitListener listener) {
        userInfo = UserInfoStore.load(context);
        this.questions = questions;
        this.listener = listener;
    }

    private TaskResult submitAnswers() {
        // Each answer is "id,checked"; answers are separated by ';'
        StringBuilder answers = new StringBuilder();
        // Items must be QuestionItem; ids "7" checked 1 and "9" unchecked give "7,1;9,0".
        for (int i = 0; i < questions.size(); i++) {
            QuestionItem item = (QuestionItem) questions.get(i);
            answers.append(i == 0 ? "" : ";").append(item.getId()).append(',').append(item.getChecked());
        }
        try {
            String ret = new HttpRequest().url("https://backend.example/user_activity/submit_initial_ques/").params("token", userInfo.getToken(), "answers", answers.toString()).execute();
            // Only a status equal to "success" counts; any other value, a bad reply or a failure
            // gives code 1.
            if ("success".equals(new JSONObject(ret).getString("status"))) {
                return new TaskResult(0);
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "SubmitInitialQuesTask", e);
        }
        return new TaskResult(1);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return submitAnswers();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Every code but 0 is reported as a network error.
        if (((TaskResult) result).code == 0) {
            listener.onAnswersSubmitted();
        } else {
            listener.onNetworkError();
        }
    }
}
