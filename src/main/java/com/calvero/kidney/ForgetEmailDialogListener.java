/*
 * Resolves the forget-email dialog. Button 0 ends the activity with result 0; any other button
 * opens the tips screen in preRegister mode and ends with result 1.
 */
package com.calvero.kidney;

import android.content.Intent;

import com.calvero.common.view.ButtonListener;

final class ForgetEmailDialogListener implements ButtonListener {

    final ForgetEmailActivity activity;

    ForgetEmailDialogListener(ForgetEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int whichButton) {
        if (whichButton == 0) {
            activity.setResult(0);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, KidneyTipsActivity.class);
            intent.putExtra("kidney_tips_type", KidneyTipsActivity.TipsType.preRegister);
            // CLEAR_TOP clears activities above an existing tips screen in the task instead of
            // stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.setResult(1);
            activity.finish();
        }
    }

}
