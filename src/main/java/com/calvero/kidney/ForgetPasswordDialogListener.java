/*
 * Resolves the forget-password dialog. Button 0 ends the activity with result 0; any other button
 * opens the reset-password screen and passes the entered email under the "email" extra.
 */
package com.calvero.kidney;

import android.content.Intent;

import com.calvero.common.view.ButtonListener;

final class ForgetPasswordDialogListener implements ButtonListener {

    final ForgetPasswordActivity activity;

    ForgetPasswordDialogListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int whichButton) {
        if (whichButton == 0) {
            activity.setResult(0);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            intent.putExtra("email", activity.email);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Unlike the cancel branch, this path sets no result and does not finish, so the
            // activity waits beneath the reset screen for request code 0.
            activity.startActivityForResult(intent, 0);
        }
    }

}
