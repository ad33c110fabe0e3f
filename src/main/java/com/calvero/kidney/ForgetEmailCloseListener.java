/*
 * Closes the forget-email activity whenever the dialog this listener is attached to is dismissed.
 */
package com.calvero.kidney;

import com.calvero.common.view.OnDismissListener;

final class ForgetEmailCloseListener implements OnDismissListener {

    final ForgetEmailActivity activity;

    ForgetEmailCloseListener(ForgetEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }

}
