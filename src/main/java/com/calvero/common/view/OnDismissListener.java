/*
 * Called by BasePopupWindow.dismiss, including when the popup was not showing.
 */
package com.calvero.common.view;

public interface OnDismissListener {
    void onDismiss();
}
