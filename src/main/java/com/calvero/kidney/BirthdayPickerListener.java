/*
 * Stores a picked date as the user's birthday and shows it in the birthday field as yyyy-MM-dd.
 */
package com.calvero.kidney;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.calvero.common.view.OnDateSelectedListener;

final class BirthdayPickerListener implements OnDateSelectedListener {

    final BaseInfoActivity activity;

    BirthdayPickerListener(BaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month, int dayOfMonth) {
        // The Date constructor takes years since 1900 and a zero-based month, and the month
        // argument here is treated as one-based. A pick of 1990, 3, 15 becomes Date(90, 2, 15),
        // which is 15 March 1990.
        activity.userInfo.setBirthday(new Date(year - 1900, month - 1, dayOfMonth));
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Formats the value just stored rather than the raw arguments, so the label shows what
        // userInfo now holds.
        activity.birthdayText.setText(format.format(activity.userInfo.getBirthday()));
    }

}
