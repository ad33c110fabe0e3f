/*
 * Receives a picked date; DatePickerPopupWindow passes a one-based month and day.
 */
package com.calvero.common.view;

public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);
}
