/*
 * Shows an end-of-action screen whose layout depends on how long the action was played, titled
 * with the action's name. Both the Action and the play time arrive as intent extras.
 */
package com.calvero.kidney;

import android.os.Bundle;

import com.calvero.kidney.data.Action;

public class ActionFinishActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleLeftIcon(R.drawable.title_button_back_icon, R.drawable.title_button_icon);

        Action action = (Action) getIntent().getSerializableExtra("action");

        long playTime = getIntent().getLongExtra("action_play_time", 0);
        // Play time is in milliseconds: under 2 minutes picks the first layout and under 5 minutes
        // the second, so 150000 ms gets the second. A missing extra reads as 0.
        if (playTime < 120 * 1000) {
            setContentView(R.layout.action_finish_1);
        } else if (playTime < 300 * 1000) {
            setContentView(R.layout.action_finish_2);
        } else {
            setContentView(R.layout.action_finish_3);
        }

        setTitle(action.getName());
    }

    @Override
    protected final void onTitleBack() {
        super.onTitleBack();

        finish();
    }
}
