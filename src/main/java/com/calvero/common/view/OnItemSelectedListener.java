/*
 * Receives the wheel position chosen in ItemPickerPopupWindow when the user confirms.
 */
package com.calvero.common.view;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
