/*
 * Callback that ConfirmPopupWindow calls with the clicked button's computed index.
 */
package com.calvero.common.view;

public interface ButtonListener {
    void onButtonClick(int position);
}
