/*
 * Checks when reminders fire and which slot comes next, through broadcasts to the app's receivers
 * and direct calls to ActionReminder.scheduleNextReminder, observed through the alarm and
 * notification shadows. The "setting" preferences drive it: "question_finish" must be set for a
 * next alarm to be scheduled, and per-slot hour and minute keys choose the slot times, an hour of
 * -1 turning a slot off.
 */
package com.calvero.kidney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calvero.kidney.ActionReminder.ReminderType;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class ReminderTest extends AppTestBase {
    @Test
    public void aReminderPostsANotificationAndSchedulesTheNextOnlyOnceTheQuestionsAreDone() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The flag is set before the boot broadcast, so booting schedules the first slot.
        settings().edit().putBoolean("question_finish", true).commit();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertSlotAlarm(alarms);

        // A noon reminder posts notification 0, whose tap reopens SplashActivity carrying the same
        // reminder type, and schedules the next slot.
        app().sendBroadcast(new Intent("com.calvero.kidney.action").putExtra("action_reminder", ReminderType.noon));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ReminderType.noon, open.getSerializableExtra("action_reminder"));
        assertSlotAlarm(alarms);

        settings().edit().remove("question_finish").commit();
        app().sendBroadcast(new Intent("com.calvero.kidney.action").putExtra("action_reminder", ReminderType.night));
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextScheduledAlarm call removes the alarm it returns, so null here means the
        // night reminder scheduled none once the flag was gone.
        assertNull(alarms.getNextScheduledAlarm());
    }

    private static void assertSlotAlarm(ShadowAlarmManager alarms) {
        long at = alarms.getNextScheduledAlarm().triggerAtTime;
        assertTrue(at > Calendar.getInstance().getTimeInMillis());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(at);
        String slot = time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE);
        // With default settings the slots are 7:40, 14:40 and 21:40; the hour is not zero-padded
        // and matches anchors the whole string, so 17:40 would fail.
        assertTrue(slot, slot.matches("7:40|14:40|21:40"));
    }

    @Test
    public void theFirstFutureEnabledSlotInTheDayIsScheduled() {
        TimeZone zone = TimeZone.getDefault();
        // A zone in which it is now 12:00:30, so each slot below is clearly past or to come today. The
        // app's System.currentTimeMillis() is the real clock here, as Calendar's is.
        int offset = (int) (12 * 3600_000L + 30_000 - Calendar.getInstance().getTimeInMillis() % 86400_000L);
        // offset is noon plus 30 seconds minus the milliseconds since UTC midnight: at 03:00:00
        // UTC it is 43,230,000 − 10,800,000 = 32,430,000 ms, so local time reads 12:00:30.
        TimeZone.setDefault(new SimpleTimeZone(offset, "test"));
        try {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
            // the app keeps the seconds of the moment it schedules, so the times match to the minute
            assertEquals(at(0, 13, 0), schedule(alarms, 11, 13, 14), 60_000);
            // With noon off, the next enabled slot is night at 14 today.
            assertEquals(at(0, 14, 0), schedule(alarms, 11, -1, 14), 60_000);
            // All slots at 11 have passed, so the first one tomorrow is picked.
            assertEquals(at(1, 11, 0), schedule(alarms, 11, 11, 11), 60_000);
            assertEquals(at(1, 11, 0), schedule(alarms, 11, -1, -1), 60_000);
            // With every slot off no alarm is set.
            schedule(alarms, -1, -1, -1);
            assertNull(alarms.getNextScheduledAlarm());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The alarm time the app schedules for the given slot hours (all at minute 00). */
    private static Long schedule(ShadowAlarmManager alarms, int morning, int noon, int night) {
        settings().edit().putInt("morning_hour", morning).putInt("morning_minute", 0).putInt("noon_hour", noon)
                .putInt("noon_minute", 0).putInt("night_hour", night).putInt("night_minute", 0).commit();
        ActionReminder.scheduleNextReminder(app());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        return alarm == null ? null : alarm.triggerAtTime;
    }

    /**
     * Today shifted by days, at hour:minute:00.000 in the default zone, returned as a double for
     * assertEquals with a delta.
     */
    private static double at(int days, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    private static SharedPreferences settings() {
        return app().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }
}
