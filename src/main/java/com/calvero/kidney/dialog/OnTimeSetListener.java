package com.calvero.kidney.dialog;

public interface OnTimeSetListener {
    /**
     * hour is -1 when "no reminder" was chosen.
     */
    void onTimeSet(int hour, int minute);
}
