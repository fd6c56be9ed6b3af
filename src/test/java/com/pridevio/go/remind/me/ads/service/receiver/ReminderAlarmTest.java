/*
 * Follows a reminder from alarm to notification screen. Rescheduling, directly or on boot, sets
 * one alarm per stored reminder. Firing an alarm runs NotificationService, which posts a
 * notification under the reminder's id, and that notification opens NotificationActivity. On that
 * screen, delete removes the row, cancels its alarm and starts the widget refresh, while close
 * changes nothing. Two reminders are stored before each test, one dated in the past and one in the
 * future.
 */
package com.pridevio.go.remind.me.ads.service.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.pridevio.go.remind.me.ads.AppTest;
import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.service.NotificationService;
import com.pridevio.go.remind.me.ads.service.ReminderWidgetService;
import com.pridevio.go.remind.me.ads.service.model.Reminder;
import com.pridevio.go.remind.me.ads.ui.activity.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderAlarmTest extends AppTest {

    private Reminder dentist;
    private Reminder milk;

    @Before
    public void storeReminders() throws Exception {
        // Month 11 is December and month 0 is January. Milk's date lies in the past, yet the boot
        // test still expects an alarm for it.
        dentist = store("Dentist", 2030, 11, 24, 16, 0);
        milk = store("Buy milk", 2020, 0, 31, 9, 5);
    }

    /**
     * Fires the reminder's scheduled alarm at NotificationService and returns what it posted.
     */
    private Notification fire(Reminder reminder) {
        // Uses the intent stored in the alarm's own PendingIntent, so the test covers what
        // rescheduling saved. Throws NullPointerException if the reminder has no alarm.
        Intent intent = shadowOf(alarmsById().get(reminder.getReminderId()).operation).getSavedIntent();
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        // The notification is looked up with the reminder id as its notify id, which keeps each
        // reminder's notice separate.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(reminder.getReminderId());
    }

    @Test
    public void bootSetsAnAlarmForEveryStoredReminder() {
        // BOOT_COMPLETED goes to the receivers the manifest registers. Idling the main looper
        // delivers it before the alarms are read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Map<Integer, ScheduledAlarm> alarms = alarmsById();
        assertEquals(2, alarms.size());
        for (Reminder reminder : new Reminder[]{dentist, milk}) {
            ScheduledAlarm alarm = alarms.get(reminder.getReminderId());
            Calendar due = Calendar.getInstance();
            // due is the stored minute in the default zone with seconds set to 0. The alarm must
            // trigger no earlier than that and less than 60 000 ms later, and it must wake the
            // device.
            due.set(reminder.getYearOfDate(), reminder.getMonthOfDate(), reminder.getDateOfDay(),
                    reminder.getReminderHour(), reminder.getReminderMinute(), 0);
            long late = alarm.triggerAtTime - due.getTimeInMillis();
            assertTrue(late >= 0 && late < 60_000);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        }
    }

    @Test
    public void theAlarmPostsANotificationThatOpensTheNotificationScreen() {
        AlarmManagerReceiver.rescheduleAlarms(app);
        Notification notification = fire(dentist);
        // A later notice, posted while this one still shows, leaves this one's reminder in place.
        fire(milk);

        assertEquals("Don't forget! ", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Dentist", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("View", notification.actions[0].title.toString());
        // The tap on the notification and its View action must both carry the same target screen
        // and the same extras.
        for (Intent open : new Intent[]{shadowOf(notification.contentIntent).getSavedIntent(),
                shadowOf(notification.actions[0].actionIntent).getSavedIntent()}) {
            assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
            assertEquals((int) dentist.getReminderId(), open.getIntExtra("com.pridevio.go.remind.me.extra.id", 0));
            assertEquals("Dentist", open.getStringExtra("com.pridevio.go.remind.me.extra.reminderNote"));
        }
    }

    private NotificationActivity openNotificationScreen(Reminder reminder) {
        // Opens the screen with the posted notification's content intent, as a tap would.
        Intent open = shadowOf(fire(reminder).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
    }

    @Test
    public void theNotificationScreenShowsTheReminderAndDeletesIt() throws Exception {
        AlarmManagerReceiver.rescheduleAlarms(app);
        // Delete on a screen opened without an id removes no row and keeps every alarm.
        Robolectric.buildActivity(NotificationActivity.class, new Intent(app, NotificationActivity.class)).setup().get()
                .findViewById(R.id.buttonReminderNotificationDelete).performClick();
        assertEquals(2, alarms().size());
        // The date field shows the current day in this format, not the reminder's date. The day is
        // read before and after opening, so a run that crosses midnight still matches one of them.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault());
        String before = dayFormat.format(new Date());
        NotificationActivity screen = openNotificationScreen(dentist);
        String after = dayFormat.format(new Date());

        assertEquals("Dentist", text(screen.getWindow().getDecorView(), R.id.editTextNotificationNote));
        assertEquals("16:00", text(screen.getWindow().getDecorView(), R.id.textViewNotificationTime));
        String shown = text(screen.getWindow().getDecorView(), R.id.textViewNotificationDate);
        assertTrue(shown, shown.equals(before) || shown.equals(after));

        screen.findViewById(R.id.buttonReminderNotificationDelete).performClick();

        // Delete finishes the screen, leaves only milk's row and alarm, and starts
        // ReminderWidgetService to redraw the widgets.
        assertTrue(screen.isFinishing());
        assertEquals(1, stored().size());
        // Only one alarm remains, so the first key of the map is the only key.
        assertEquals(milk.getReminderId(), alarmsById().keySet().iterator().next());
        assertEquals(1, alarms().size());
        assertEquals(ReminderWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anotherClickOnTheNotificationScreenOnlyClosesIt() throws Exception {
        AlarmManagerReceiver.rescheduleAlarms(app);
        NotificationActivity screen = openNotificationScreen(dentist);
        screen.findViewById(R.id.buttonReminderNotificationClose).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(2, stored().size());
        assertEquals(2, alarms().size());
    }
}
