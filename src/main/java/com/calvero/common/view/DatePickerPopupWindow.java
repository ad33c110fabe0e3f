/*
 * Builds a three-wheel year, month and day picker inside the shared picker popup, with the range
 * running from the begin date's year up to the end date. Years are handled as offsets from
 * baseYear and days as zero-based positions, so onConfirm adds baseYear to the year and one to the
 * month and day before calling the listener. When a(WheelView) receives the year wheel, it caps
 * the month range at the end month in the end year, and for any wheel it then rebuilds the day
 * range through updateDays. maxDate is the upper bound that both of those methods read.
 */
package com.calvero.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calvero.kidney.R;

import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;
import kankan.wheel.widget.a.d;

public final class DatePickerPopupWindow extends PickerPopupWindow implements b {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private OnDateSelectedListener listener;
    private String dayFormat;
    private String monthFormat;
    /**
     * Year of beginDate, from which year positions are counted.
     */
    private int baseYear;
    /**
     * The end date, read again each time months or days are limited.
     */
    private Date maxDate;

    public DatePickerPopupWindow(Context context, Date date, Date beginDate, Date endDate, OnDateSelectedListener listener) {
        super(context);

        // Replaces the empty title that the parent constructor took from getTitle.
        this.setTitle(context.getString(R.string.base_info_birthday_picker));

        this.listener = listener;

        final View cv = LayoutInflater.from(context).inflate(R.layout.date_picker_popupwindow, null);
        this.setContentView(cv);

        yearWheel = (WheelView) cv.findViewById(R.id.wv_date_picker_year);
        monthWheel = (WheelView) cv.findViewById(R.id.wv_date_picker_month);
        dayWheel = (WheelView) cv.findViewById(R.id.wv_date_picker_day);

        Calendar beginCal = Calendar.getInstance();
        beginCal.setTime(beginDate);

        this.maxDate = endDate;
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(this.maxDate);

        String yearFormat = context.getResources().getString(R.string.date_picker_format_year);
        monthFormat = context.getResources().getString(R.string.date_picker_format_month);
        dayFormat = context.getResources().getString(R.string.date_picker_format_day);

        baseYear = beginCal.get(Calendar.YEAR);

        yearWheel.a(new d(context, baseYear, endCal.get(Calendar.YEAR), yearFormat));
        yearWheel.a(this);

        monthWheel.a(new d(context, 1, 12, monthFormat));
        monthWheel.a(this);

        // Builds the first day range before the wheels are moved to the given date.
        updateDays();

        Calendar now_cal = Calendar.getInstance();
        // Example: the 15th of March 2000 with a begin year of 1950 gives year offset 2000 - 1950
        // = 50, month 2 and day position 15 - 1 = 14.
        now_cal.setTime(date);
        final int year = now_cal.get(Calendar.YEAR);
        final int month = now_cal.get(Calendar.MONTH);
        final int day = now_cal.get(Calendar.DAY_OF_MONTH);

        yearWheel.a(year - baseYear);
        monthWheel.a(month);
        dayWheel.a(day - 1);
    }

    private void updateDays() {
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(maxDate);
        Calendar calendar = Calendar.getInstance();
        // avoid rolling over into the next month when today's day is past the chosen month's end
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, baseYear + yearWheel.d());
        // the month wheel's index is Calendar's zero-based month
        calendar.set(Calendar.MONTH, monthWheel.d());
        int maxDays = 0;
        // Only in the end date's own year and month is the last day capped at the end date's day.
        // Example: an end date on the 10th of a 29-day February gives min(29, 10) = 10, while any
        // other month gets its full length, such as 31 for January.
        if (baseYear + yearWheel.d() == endCal.get(Calendar.YEAR) && monthWheel.d() == endCal.get(Calendar.MONTH)) {
            maxDays = Math.min(calendar.getActualMaximum(Calendar.DAY_OF_MONTH), endCal.get(Calendar.DAY_OF_MONTH));
        } else {
            maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        dayWheel.a(new d(context, 1, maxDays, dayFormat));
        // Clamps the one-based day to the new range, so a 31 chosen before moving to a 30-day
        // month becomes 30.
        int currentDay = Math.min(maxDays, dayWheel.d() + 1);
        dayWheel.a(currentDay - 1, true); 
    }

    @Override
    protected final String getTitle() {
        // The parent constructor shows this value, and the constructor here then overwrites it
        // with setTitle.
        return "";
    }

    // a wheel changed: limit the months of the end year, then the days of the chosen month
    @Override
    public final void a(WheelView view) {
        if (view == yearWheel) {
            int maxMonth = 12;
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(maxDate);
            // In the end year, months stop at the end month, so a Calendar.MONTH of 5 gives
            // maxMonth 6.
            if (baseYear + yearWheel.d() == endCal.get(Calendar.YEAR)) {
                maxMonth = endCal.get(Calendar.MONTH) + 1;
            }
            monthWheel.a(new d(context, 1, maxMonth, monthFormat));
            // Clamps the chosen month to the new range in the same way days are clamped.
            int currentMonth = Math.min(maxMonth, monthWheel.d() + 1);
            monthWheel.a(currentMonth - 1, true); 
        }

        // Days depend on both year and month, so they are rebuilt after any wheel changes and
        // after any month clamping above.
        updateDays();
    }

    @Override
    protected final void onConfirm() {
        if (listener != null) {
            // Turns positions back into calendar values; with the example above this gives 2000, 3
            // and 15.
            listener.onDateSelected(baseYear + yearWheel.d(), monthWheel.d() + 1, dayWheel.d() + 1); 
        }

        // The parent call dismisses the popup when autoDismiss is set, after the listener has run.
        super.onConfirm();
    }
}
