/*
 * Keeps one pending reminder alarm based on three times of day stored in the setting preferences,
 * and turns each fired alarm into a notification. The setters save an hour and minute and
 * reschedule at once. scheduleNextReminder picks the first enabled time still in the future,
 * checking morning, noon and night in that order, and sets one wake-up alarm tagged with its
 * ReminderType. onReceive posts a notification that opens the launch activity with that type, then
 * reschedules, or cancels the alarm while question_finish is false. An hour of -1 switches a time
 * off, and with all three off the alarm is canceled.
 */
package com.calvero.kidney;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class ActionReminder extends BroadcastReceiver {
    public static enum ReminderType {
        morning, noon, night
    };

    public static void setMorningTime(Context context, int hour, int minute) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        sp.edit().putInt("morning_hour", hour).putInt("morning_minute", minute).commit();

        scheduleNextReminder(context);
    }

    public static int[] getMorningTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Defaults of 7:40, the same values scheduleNextReminder falls back to; noon and night
        // likewise share 14:40 and 21:40.
        return new int[] { sp.getInt("morning_hour", 7), sp.getInt("morning_minute", 40) };
    }

    public static void setNoonTime(Context context, int hour, int minute) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        sp.edit().putInt("noon_hour", hour).putInt("noon_minute", minute).commit();

        scheduleNextReminder(context);
    }

    public static int[] getNoonTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return new int[] { sp.getInt("noon_hour", 14), sp.getInt("noon_minute", 40) };
    }

    public static void setNightTime(Context context, int hour, int minute) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        sp.edit().putInt("night_hour", hour).putInt("night_minute", minute).commit();

        scheduleNextReminder(context);
    }

    public static int[] getNightTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return new int[] { sp.getInt("night_hour", 21), sp.getInt("night_minute", 40) };
    }

    private static void cancelReminder(Context context) {
        // Matches the intent built in scheduleNextReminder by action alone, and PendingIntent
        // matching ignores extras, so this cancels the alarm set there.
        Intent intent = new Intent();
        intent.setAction("com.calvero.kidney.action");

        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    public static void scheduleNextReminder(Context context) {
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

        int hour = sp.getInt("morning_hour", 7);
        int minute = sp.getInt("morning_minute", 40);
        Calendar morning_calendar = null;
        // An hour of -1 disables this time. Only hour and minute are set, so seconds and
        // milliseconds keep the current clock's values.
        if (hour != -1) {
            morning_calendar = Calendar.getInstance();
            morning_calendar.set(Calendar.HOUR_OF_DAY, hour);
            morning_calendar.set(Calendar.MINUTE, minute);
        }

        hour = sp.getInt("noon_hour", 14);
        minute = sp.getInt("noon_minute", 40);
        Calendar noon_calendar = null;
        if (hour != -1) {
            noon_calendar = Calendar.getInstance();
            noon_calendar.set(Calendar.HOUR_OF_DAY, hour);
            noon_calendar.set(Calendar.MINUTE, minute);
        }

        hour = sp.getInt("night_hour", 21);
        minute = sp.getInt("night_minute", 40);
        Calendar night_calendar = null;
        if (hour != -1) {
            night_calendar = Calendar.getInstance();
            night_calendar.set(Calendar.HOUR_OF_DAY, hour);
            night_calendar.set(Calendar.MINUTE, minute);
        }

        // With no time enabled there is nothing to schedule.
        if (morning_calendar == null && noon_calendar == null && night_calendar == null) {
            cancelReminder(context);
            return;
        }

        ReminderType type = null;
        Calendar calendar = null;
        // Each enabled time already past moves one day ahead, and the scan repeats until one lies
        // in the future. Example at 15:00 with the defaults: morning 7:40 and noon 14:40 both move
        // to tomorrow, and night 21:40 today is chosen. At 22:00 all three move, and tomorrow's
        // morning wins on the second pass.
        while (true) {
            if (morning_calendar != null) {
                if (System.currentTimeMillis() < morning_calendar.getTimeInMillis()) {
                    type = ReminderType.morning;
                    calendar = morning_calendar;
                    break;
                } else {
                    morning_calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }

            if (noon_calendar != null) {
                if (System.currentTimeMillis() < noon_calendar.getTimeInMillis()) {
                    type = ReminderType.noon;
                    calendar = noon_calendar;
                    break;
                } else {
                    noon_calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }

            if (night_calendar != null) {
                if (System.currentTimeMillis() < night_calendar.getTimeInMillis()) {
                    type = ReminderType.night;
                    calendar = night_calendar;
                    break;
                } else {
                    night_calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }

        Intent intent = new Intent();
        intent.setAction("com.calvero.kidney.action");
        // The type travels with the alarm so that onReceive can put it on the notification.
        intent.putExtra("action_reminder", type);

        // Request code 0 with FLAG_UPDATE_CURRENT replaces the earlier extras, and set with a
        // matching intent replaces the earlier alarm, so only one reminder is ever pending.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.calvero.kidney.action".equals(action)) {
            ReminderType reminder = (ReminderType) intent.getSerializableExtra("action_reminder");

            String tickerText = context.getString(R.string.reminder_ticker);
            String contentText = context.getResources().getString(R.string.reminder_click);

            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager nm = (NotificationManager) context.getSystemService(ns);

            // Lights, sound and vibration use the system defaults, and a tap on the notification
            // clears it.
            Notification notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            PackageManager pm = context.getPackageManager();
            // The launch activity receives the reminder type as the action_reminder extra.
            // CLEAR_TOP and RESET_TASK_IF_NEEDED bring the existing task forward instead of
            // stacking a new copy.
            Intent notificationIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("action_reminder", reminder);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, 
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(context, tickerText, contentText, contentIntent);
            // Notification id 0 is reused, so a new reminder replaces one that is still shown.
            nm.notify(0, notification);
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // after boot the alarm is set up again below
        }

        // Runs for every intent received, including boot; alarms are scheduled again only once
        // question_finish is true.
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        boolean isQuestionFinished = sp.getBoolean("question_finish", false);
        if (isQuestionFinished) {
            scheduleNextReminder(context);
        } else {
            cancelReminder(context);
        }
    }
}
