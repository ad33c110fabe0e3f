/*
 * Handles the account screen's two-button dialog. Button 1 opens email registration for a result
 * with request code 0, and any other button closes the activity.
 */
package com.calvero.kidney;

import android.content.Intent;

import com.calvero.common.view.HorizonButtonListener;

final class AccountDialogListener implements HorizonButtonListener {

    final AccountActivity activity;

    AccountDialogListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int whichButton) {
        // Only index 1 counts as the affirmative choice, so every other index takes the finish
        // branch.
        if (whichButton == 1) {
            Intent intent = new Intent(activity, RegisterEmailActivity.class);
            activity.startActivityForResult(intent, 0);
        } else {
            activity.finish();
        }
    }

}
