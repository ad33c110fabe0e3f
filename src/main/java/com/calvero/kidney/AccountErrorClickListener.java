/*
 * Routes clicks from the account error screen's two buttons. The first closes the activity, and
 * the second opens the base info screen for a result with request code 0. Any other view id does
 * nothing.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.view.View;

final class AccountErrorClickListener implements View.OnClickListener {

    final AccountErrorActivity activity;

    AccountErrorClickListener(AccountErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_account_error_1) {
            activity.finish();
        } else if (id == R.id.bt_account_error_2) {
            Intent intent = new Intent(activity, BaseInfoActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    }

}
