/*
 * Shows an hour wheel and a minute wheel and reports the chosen time to an OnTimeSetListener on
 * confirm. The constructor builds the hour labels, maps the starting time onto wheel slots and
 * lays out the wheels. onConfirm maps the hour slot back to an hour, and minHour is kept because
 * that mapping needs it.
 */
package com.calvero.kidney.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.calvero.common.view.PickerPopupWindow;
import com.calvero.kidney.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a.c;
import kankan.wheel.widget.a.d;

/**
 * Picks a reminder time within minHour..maxHour. The hour wheel's first entry is "no reminder",
 * reported as hour -1.
 */
public final class ReminderTimeDialog extends PickerPopupWindow {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private int minHour;
    private OnTimeSetListener listener;

    public ReminderTimeDialog(Context context, int hour, int minute, int minHour, int maxHour, OnTimeSetListener listener) {
        super(context);
        this.minHour = minHour;
        this.listener = listener;

        // One slot per hour from minHour to maxHour, plus the leading "no reminder" slot: minHour
        // 6 and maxHour 9 give 5 slots, "06" to "09" after it.
        String[] hours = new String[maxHour - minHour + 2];
        hours[0] = context.getString(R.string.tab_action_not_reminder);
        for (int i = 1; i < hours.length; i++) {
            hours[i] = String.format("%02d", minHour + i - 1);
        }
        hourWheel = new WheelView(context);
        hourWheel.a(new c(context, hours));
        minuteWheel = new WheelView(context);
        minuteWheel.a(new d(context, 0, 59, "%02d"));
        // The inverse of onConfirm's mapping: hour -1 maps to slot 0, and hour 8 with minHour 6
        // maps to slot 3.
        hourWheel.a(hour == -1 ? 0 : hour - minHour + 1);
        minuteWheel.a(minute);

        LinearLayout wheels = new LinearLayout(context);
        // 150dp converted to pixels for this screen; weights 2 and 1 give the hour wheel two
        // thirds of the width.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics());
        wheels.addView(hourWheel, new LinearLayout.LayoutParams(0, height, 2));
        wheels.addView(minuteWheel, new LinearLayout.LayoutParams(0, height, 1));
        setContentView(wheels);
    }

    @Override
    protected final String getTitle() {
        return "";
    }

    @Override
    protected final void onConfirm() {
        int index = hourWheel.d();
        // Slot 0 reports -1, and slot i reports minHour + i - 1, so slot 3 with minHour 6 gives
        // hour 8. The listener is called before the superclass's confirm step.
        listener.onTimeSet(index == 0 ? -1 : minHour + index - 1, minuteWheel.d());
        super.onConfirm();
    }
}
