/*
 * Opens DatePickerPopupWindow over a BaseInfoActivity with the dates 31 January 2023, 1 June 2022
 * and 15 March 2024, and finds its year, month and day wheels in the newest window view. It turns
 * the wheels and checks how many months and days each year and month offers, including a leap
 * February and the cut-off at 15 March 2024. Confirming passes the date to the callback and takes
 * the popup off the window.
 */
package com.calvero.common.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calvero.kidney.BaseInfoActivity;
import com.calvero.kidney.R;

import java.util.GregorianCalendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DatePickerPopupWindowTest {
    /** The number of items the wheel offers: set past the end, it stops at the last one. */
    private static int count(WheelView wheel) {
        int index = wheel.d();
        wheel.a(99);
        // 99 is above the longest list here, 31 days, so the helper lands on the last item
        // whatever the wheel holds.
        int count = wheel.d() + 1;
        // Putting the wheel back keeps counting from disturbing the selection that the following
        // assertions check.
        wheel.a(index);
        return count;
    }

    private static List<View> windowViews(BaseInfoActivity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    @Test
    public void monthsAndDaysFollowTheYearTheMonthAndTheEndDate() {
        BaseInfoActivity activity = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        // The lambda can't assign local variables, so it writes into this array instead.
        int[] picked = new int[3];
        new DatePickerPopupWindow(activity, new GregorianCalendar(2023, 0, 31).getTime(),
                new GregorianCalendar(2022, 5, 1).getTime(), new GregorianCalendar(2024, 2, 15).getTime(),
                (y, m, d) -> {
                    picked[0] = y;
                    picked[1] = m;
                    picked[2] = d;
                }).show(activity);
        // Idling the main looper lets the popup reach the window manager before its views are
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<View> views = windowViews(activity);
        View popup = views.get(views.size() - 1);
        WheelView year = popup.findViewById(R.id.wv_date_picker_year);
        WheelView month = popup.findViewById(R.id.wv_date_picker_month);
        WheelView day = popup.findViewById(R.id.wv_date_picker_day);
        assertEquals(1, year.d());
        // Three years, 2022 to 2024.
        assertEquals(3, count(year));
        assertEquals(0, month.d());
        assertEquals(30, day.d());

        month.a(1); // February 2023
        assertEquals(28, count(day));
        assertEquals(27, day.d());
        year.a(2); // February 2024, the end year
        assertEquals(3, count(month));
        // 2024 is a leap year, so its February offers 29 days against 28 in 2023.
        assertEquals(29, count(day));
        month.a(2); // March 2024, the end month
        // In the end month the day list stops at the 15th.
        assertEquals(15, count(day));
        year.a(1); // back to 2023
        assertEquals(12, count(month));
        assertEquals(31, count(day));
        day.a(30);
        month.a(3); // April
        assertEquals(29, day.d());
        year.a(2); // April 2024 is past the end: March, up to the 15th
        assertEquals(2, month.d());
        assertEquals(14, day.d());
        assertEquals(15, count(day));

        popup.findViewById(R.id.ib_popwin_select_ok).performClick();
        // The callback gets the month counted from 1, March as 3, while the GregorianCalendar
        // dates above count months from 0.
        assertArrayEquals(new int[] {2024, 3, 15}, picked);
        assertFalse(windowViews(activity).contains(popup));
    }
}
