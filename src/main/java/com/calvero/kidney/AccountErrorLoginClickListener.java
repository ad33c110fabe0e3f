/*
 * Works like the plain account error handler, except that the second button asks for confirmation
 * first. It builds a confirm popup and hands this listener to a LoginConfirmListener, which then
 * reaches the activity through the activity field.
 */
package com.calvero.kidney;

import android.view.View;

import com.calvero.common.view.ConfirmHorizonPopupWindow;

final class AccountErrorLoginClickListener implements View.OnClickListener {

    final AccountErrorActivity activity;

    AccountErrorLoginClickListener(AccountErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_account_error_1) {
            activity.finish();
        } else if (id == R.id.bt_account_error_2) {
            // Nothing changes until the popup's listener receives a button index, so the activity
            // stays open while the popup is shown.
            ConfirmHorizonPopupWindow dialog = new ConfirmHorizonPopupWindow(
                    activity, new LoginConfirmListener(this));
            dialog.setTitle(activity.getString(R.string.account_login_popup_title));
            dialog.setTips(activity.getString(R.string.account_login_popup_message));
            dialog.showButtons(R.string.account_login_popup_cancel, R.string.account_login_popup_comfirm);
            dialog.show(activity);
        }
    }

}
