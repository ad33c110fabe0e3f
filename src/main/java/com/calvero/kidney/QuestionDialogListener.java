/*
 * On button 1 of the question dialog, shows dialog 0 and then submits the answers. With no
 * questions it calls onAnswersSubmitted directly; otherwise it runs QuestionSubmitTask with the
 * list and the activity.
 */
package com.calvero.kidney;

import com.calvero.common.network.QuestionSubmitTask;
import com.calvero.common.view.HorizonButtonListener;

final class QuestionDialogListener implements HorizonButtonListener {

    final QuestionActivity activity;

    QuestionDialogListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int whichButton) {
        if (whichButton == 1) {
            activity.showDialog(0);

            // An empty list skips the submit task but still reaches the same completion method.
            if (activity.questions.size() == 0) {
                activity.onAnswersSubmitted();
            } else {
                new QuestionSubmitTask(activity, activity.questions, activity).execute();
            }
        }
    }

}
