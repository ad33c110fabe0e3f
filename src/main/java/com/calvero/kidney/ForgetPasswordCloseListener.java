/*
 * Closes the forget-password activity whenever the dialog this listener is attached to is
 * dismissed.
 */
package com.calvero.kidney;

import com.calvero.common.view.OnDismissListener;

final class ForgetPasswordCloseListener implements OnDismissListener {

    final ForgetPasswordActivity activity;

    ForgetPasswordCloseListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }

}
