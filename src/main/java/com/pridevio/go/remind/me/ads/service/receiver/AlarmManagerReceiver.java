/*
 * Keeps AlarmManager alarms in step with the stored reminders. Each reminder maps to one
 * PendingIntent that starts NotificationService with the reminder's id, note, hour and minute as
 * extras. Its request code is the reminder id plus a fixed offset, so cancelAlarms and
 * rescheduleAlarms rebuild matching PendingIntents and cancel really removes earlier alarms.
 * rescheduleAlarms cancels everything first and then sets one wake-up alarm per stored reminder.
 * The activities call cancelAlarms before they change the database and rescheduleAlarms after, so
 * alarms for removed reminders disappear and new ones are added.
 */
package com.pridevio.go.remind.me.ads.service.receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.pridevio.go.remind.me.ads.service.NotificationService;
import com.pridevio.go.remind.me.ads.service.dao.ReminderDao;
import com.pridevio.go.remind.me.ads.service.model.Reminder;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

/**
 * BroadcastReceiver that cancels and reschedules the alarms of all
 * stored reminders when it receives an intent.
 *
 */
public class AlarmManagerReceiver extends BroadcastReceiver {
    private static PendingIntent createPendingIntent(Context context, Reminder reminder, int requestCodeOffset) {
        // Example: reminder id 7 with offset 2220 gives request code 2227. PendingIntent matching
        // ignores extras, so this code together with the target service is what makes two calls
        // for the same reminder refer to the same alarm.
        int requestCode = reminder.getReminderId() + requestCodeOffset;
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("com.pridevio.go.remind.me.service.INTENT_NOTIFICATION", true);
        intent.putExtra("com.pridevio.go.remind.me.extra.id", reminder.getReminderId());
        intent.putExtra("com.pridevio.go.remind.me.extra.reminderNote", reminder.getNote());
        intent.putExtra("com.pridevio.go.remind.me.extra.reminderHour", reminder.getReminderHour());
        intent.putExtra("com.pridevio.go.remind.me.extra.reminderMinute", reminder.getReminderMinute());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
        // changed note or time reaches the notification.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void rescheduleAlarms(Context context) {
        // The cancel pass reads the database again, so it only removes alarms for reminders that
        // are still stored.
        cancelAlarms(context);
        ReminderDao database = new ReminderDao(context);
        try {
            List reminders = database.getAllReminders();
            for (Object r : reminders) {
                Reminder reminder = (Reminder) r;
                PendingIntent pendingIntent = createPendingIntent(context, reminder, 2220);

                Calendar calendar = Calendar.getInstance();
                // Month is the 0-based Calendar.MONTH value saved by MainActivity. Seconds and
                // milliseconds are not cleared and keep the current time's values, and
                // AlarmManager fires at once for a time already in the past.
                calendar.set(reminder.getYearOfDate(), reminder.getMonthOfDate(), reminder.getDateOfDay(), reminder.getReminderHour(), reminder.getReminderMinute());
                setAlarm(context, calendar, pendingIntent);
            }
        } catch (SQLException ex) {
            Log.e("Exception", "AlarmManagerHelper.cancelAlarms(Context context) SQLException");
        }
    }

    @SuppressLint("NewApi")
    private static void setAlarm(Context context, Calendar calendar, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set() may be delayed by batching, so setExact is used there; on older
        // versions set() already fires at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public static void cancelAlarms(Context context) {
        ReminderDao database = new ReminderDao(context);
        try {
            List reminders = database.getAllReminders();
            if (reminders != null) {
                for (Object r : reminders) {
                    Reminder reminder = (Reminder) r;
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingIntent = createPendingIntent(context, reminder, 2220);
                    alarmManager.cancel(pendingIntent);
                }
            }
        } catch (SQLException e) {
            // A database failure is only logged; no alarms are cancelled in that case.
            Log.e("SQLException: ", e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming intent's action is not examined, so any broadcast delivered here triggers a
        // full cancel and reschedule.
        rescheduleAlarms(context);
    }
}
