/*
 * Checks the action tab of TabKidneyActivity: its three reminder rows and their default times, and
 * the time picker that changes or turns off a reminder, along with what ActionReminder then
 * reports. It also checks that a row click opens PlayActivity for that row's action and that the
 * title button opens FavoritesActivity.
 */
package com.calvero.kidney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.calvero.kidney.data.Action;

import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActionTabTest extends AppTestBase {
    @Test
    public void rowsShowReminderTimesThatThePickerChangesAndOpenThePlayer() {
        TabKidneyActivity tabs = start(TabKidneyActivity.class);
        ListView list = (ListView) tabs.findViewById(R.id.lv_tab_action_list);
        assertEquals(3, list.getChildCount());
        int[] words = {R.string.tab_action_morning, R.string.tab_action_noon, R.string.tab_action_night};
        String[] times = {" 07:40", " 14:40", " 21:40"};
        for (int i = 0; i < 3; i++) {
            assertEquals(tabs.getString(words[i]) + times[i], time(list, i).getText().toString());
        }

        // On the noon row, hour entry 2 with minute 5 gives 13:05, and both ActionReminder and the
        // button text show it, along with a toast about the change.
        setTime(tabs, time(list, 1), 2, 5);
        assertArrayEquals(new int[] {13, 5}, ActionReminder.getNoonTime(tabs));
        assertEquals(tabs.getString(R.string.tab_action_noon) + " 13:05", time(list, 1).getText().toString());
        assertEquals(tabs.getString(R.string.tab_action_time_change), ShadowToast.getTextOfLatestToast());
        // Entry 0 on both wheels turns the night reminder off: getNightTime reports -1 for the
        // hour and the row shows the not_reminder text instead of a time.
        setTime(tabs, time(list, 2), 0, 0);
        assertEquals(-1, ActionReminder.getNightTime(tabs)[0]);
        assertEquals(tabs.getString(R.string.tab_action_not_reminder), time(list, 2).getText().toString());

        // Clicking the third row, position 2, starts PlayActivity with the Action whose id is 3.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent play = shadowOf(tabs).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, ((Action) play.getSerializableExtra("action")).getId());
        tabs.findViewById(R.id.ib_title_right_image).performClick();
        next(tabs, FavoritesActivity.class);
    }

    private static Button time(ListView list, int row) {
        return (Button) list.getChildAt(row).findViewById(R.id.bt_tab_action_item_time);
    }

    /** Opens the row's time picker, turns its hour and minute wheels to the given entries and confirms. */
    private static void setTime(TabKidneyActivity tabs, Button button, int hourEntry, int minute) {
        button.performClick();
        List<View> popups = popups(tabs);
        // After the click, the time picker is the newest window view.
        View popup = popups.get(popups.size() - 1);
        // The hour and minute wheels are the first two children of the first child of
        // fl_popwin_content.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) popup.findViewById(R.id.fl_popwin_content)).getChildAt(0);
        ((WheelView) wheels.getChildAt(0)).a(hourEntry);
        ((WheelView) wheels.getChildAt(1)).a(minute);
        popup.findViewById(R.id.ib_popwin_select_ok).performClick();
    }
}
