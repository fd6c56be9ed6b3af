/*
 * Gives every Robolectric test in the app a shared base: the running Application, a way to start
 * the manifest's launcher activity, and helpers that store a Reminder through ReminderDao, read
 * all reminders back and list the alarms the shadow AlarmManager holds. Subclasses store rows in
 * @Before or in the test itself, drive screens or services, and then check stored() and alarms().
 * After each test, forgetDatabase closes the static ORMLite helper and drops it, so the next test
 * starts on a new helper.
 */
package com.pridevio.go.remind.me.ads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pridevio.go.remind.me.ads.service.NotificationService;
import com.pridevio.go.remind.me.ads.service.dao.ReminderDao;
import com.pridevio.go.remind.me.ads.service.dao.helper.DatabaseHelper;
import com.pridevio.go.remind.me.ads.service.model.Reminder;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app as Robolectric hosts it, with an empty database for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * JUnit makes a new instance for each test method, so this is read once per test and holds
     * that test's Application.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetDatabase() {
        // OpenHelperManager keeps one static helper, open on the previous test's database file.
        OpenHelperManager.getHelper(app, DatabaseHelper.class).close();
        // With the static helper cleared, the next getHelper call builds a new DatabaseHelper for
        // the next test's application.
        OpenHelperManager.setHelper(null);
    }

    /**
     * Starts the launcher activity that the manifest names, as a phone's launcher does.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest names no launcher activity, and
        // the next line would then throw.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible in turn, so the returned
        // activity has its views attached.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if no view has that id.
     */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected Reminder store(String note, int year, int month, int day, int hour, int minute) throws Exception {
        // clear() zeroes every field, so reminderDate is midnight of that day in the default zone,
        // and the hour and minute exist only in their own fields. month is zero-based as Calendar
        // uses it, so 11 is December.
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        Reminder reminder = new Reminder();
        reminder.setNote(note);
        reminder.setReminderDate(date.getTime());
        reminder.setYearOfDate(year);
        reminder.setMonthOfDate(month);
        reminder.setDateOfDay(day);
        reminder.setReminderHour(hour);
        reminder.setReminderMinute(minute);
        // Tests read getReminderId() from the returned object after this call, and alarmsById keys
        // alarms by that same id.
        new ReminderDao(app).saveReminder(reminder);
        return reminder;
    }

    protected List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Each alarm's NotificationService intent, by reminder id.
     */
    protected Map<Integer, ScheduledAlarm> alarmsById() {
        Map<Integer, ScheduledAlarm> byId = new HashMap<>();
        for (ScheduledAlarm alarm : alarms()) {
            // The intent wrapped by the alarm's PendingIntent is read back through its shadow.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
            // An intent without the id extra is filed under 0. If two alarms share an id, the
            // later one replaces the earlier one.
            byId.put(intent.getIntExtra("com.pridevio.go.remind.me.extra.id", 0), alarm);
        }
        return byId;
    }

    protected List stored() throws Exception {
        return new ReminderDao(app).getAllReminders();
    }
}
