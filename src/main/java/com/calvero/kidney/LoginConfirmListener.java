/*
 * Acts on the login confirmation popup. Only button 1 opens the login screen and then ends the
 * account error activity with result 2; other buttons leave it open.
 */
package com.calvero.kidney;

import android.content.Intent;

import com.calvero.common.view.HorizonButtonListener;

final class LoginConfirmListener implements HorizonButtonListener {

    final AccountErrorLoginClickListener clickListener;

    LoginConfirmListener(AccountErrorLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onButtonClick(int whichButton) {
        if (whichButton == 1) {
            Intent intent = new Intent(clickListener.activity, LoginActivity.class);
            clickListener.activity.startActivity(intent);
            clickListener.activity.setResult(2);
            clickListener.activity.finish();
        }
    }

}
