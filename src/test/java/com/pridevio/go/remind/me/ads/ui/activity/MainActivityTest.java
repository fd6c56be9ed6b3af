package com.pridevio.go.remind.me.ads.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.pridevio.go.remind.me.ads.AppTest;
import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.service.ReminderWidgetService;
import com.pridevio.go.remind.me.ads.service.model.Reminder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives MainActivity, the reminder entry screen, through its date and time pickers, its save and
 * cancel buttons and its banner ad. Save checks the note and the chosen minute, then stores the
 * reminder, sets one alarm, starts ReminderWidgetService, shows a toast and finishes. A refusal
 * shows a toast and keeps the screen open. Tests that depend on the minute of the hour first shift
 * the default time zone with clockAt, and restoreZone puts the zone back after each test.
 * dateRules and timeRules call DatePickerListener and TimePickerListener directly with chosen
 * dates, to reach each branch.
 */
public class MainActivityTest extends AppTest {

    /**
     * Toast text that save shows when the chosen time is not far enough ahead, as the midnight
     * case checks.
     */
    private static final String MINIMUM_TIME = "Set with upcoming time. Minimum 5 minutes from now.";

    private static String field(MainActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void save(MainActivity activity, String note) {
        ((EditText) activity.findViewById(R.id.editTextNoteReminder)).setText(note);
        activity.findViewById(R.id.buttonSaveReminder).performClick();
    }

    private static Dialog open(MainActivity activity, int fieldId) {
        activity.findViewById(fieldId).performClick();
        // The click opens a picker dialog. The latest dialog Robolectric recorded is that picker,
        // and the caller casts it.
        return ShadowDialog.getLatestDialog();
    }

    private static void pickDate(MainActivity activity, int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) open(activity, R.id.editTextDateReminder);
        dialog.updateDate(year, month, day);
        // Pressing the positive button calls the listener. Idling the main looper runs anything it
        // posted before the fields are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(TimePickerDialog dialog, int hour, int minute) {
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless exactly one reminder is stored, then returns that reminder.
     */
    private Reminder only() throws Exception {
        List reminders = stored();
        assertEquals(1, reminders.size());
        return (Reminder) reminders.get(0);
    }

    /**
     * Saved when the instance is built, before any clockAt call, so restoreZone can undo the zone
     * change.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Moves to a zone in which the clock reads the given minute past the hour.
     */
    private static void clockAt(int minute) {
        // The offset is chosen so that local minute = (UTC minute + offset) mod 60. For example,
        // UTC minute 47 and minute 56 give (60 + 56 - 47) % 60 = 9, so the zone is GMT+00:09 and
        // the local clock reads :56.
        int utcMinute = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+00:%02d", (60 + minute - utcMinute) % 60)));
    }

    @Test
    public void saveStoresTheReminderSetsItsAlarmAndCloses() throws Exception {
        // Five minutes on is the next hour.
        clockAt(56);
        // before and after bracket the clock reading that launch makes, and the time field must
        // equal one of them.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MINUTE, 5);
        MainActivity activity = (MainActivity) launch();
        Calendar after = Calendar.getInstance();
        after.add(Calendar.MINUTE, 5);

        // The date field is compared with after, the day five minutes from now, which differs from
        // today when the clock is past 23:55.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(after.getTime()),
                field(activity, R.id.editTextDateReminder));
        String time = field(activity, R.id.editTextTimeReminder);
        SimpleDateFormat hourAndMinute = new SimpleDateFormat("HH:mm", Locale.getDefault());
        assertTrue(time, time.equals(hourAndMinute.format(before.getTime())) || time.equals(hourAndMinute.format(after.getTime())));

        save(activity, "Buy milk");

        Reminder reminder = only();
        assertEquals("Buy milk", reminder.getNote());
        // The stored hour and minute, zero-padded, must match the text the activity prefilled.
        assertEquals(time, String.format("%02d:%02d", reminder.getReminderHour(), reminder.getReminderMinute()));
        assertEquals(after.get(Calendar.DAY_OF_MONTH), reminder.getDateOfDay());
        // Exactly one alarm is set, for the new reminder.
        assertEquals(1, alarms().size());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ReminderWidgetService.class.getName(), started.getComponent().getClassName());
        assertEquals("Success to create : \"Buy milk\"", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveRefusesAnEmptyNoteAndMidnight() throws Exception {
        MainActivity activity = (MainActivity) launch();
        save(activity, "");
        assertEquals("Note is empty.", ShadowToast.getTextOfLatestToast());

        // 00:00 passes the time picker on a later date, and is then refused by save.
        pickDate(activity, activity.currentYear + 1, 0, 1);
        pickTime((TimePickerDialog) open(activity, R.id.editTextTimeReminder), 0, 0);
        // This field puts spaces around the colon, unlike the "HH:mm" text of the list and widget
        // rows.
        assertEquals("00 : 00", field(activity, R.id.editTextTimeReminder));
        save(activity, "Midnight");
        assertEquals(MINIMUM_TIME, ShadowToast.getTextOfLatestToast());

        // Neither refusal stores a row, and the screen stays open.
        assertTrue(stored().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPickedFutureDateIsShownAndSavedAndAPastOneFallsBackToToday() throws Exception {
        MainActivity activity = (MainActivity) launch();
        String today = field(activity, R.id.editTextDateReminder);
        int year = activity.currentYear;

        // A date a year back is refused: the field keeps today's text and a toast gives the
        // reason.
        pickDate(activity, year - 1, 5, 20);
        assertEquals(today, field(activity, R.id.editTextDateReminder));
        assertEquals("Sets with upcoming date.", ShadowToast.getTextOfLatestToast());

        pickDate(activity, year + 1, 2, 5);
        // chosen keeps today's time of day; only its date reaches the formatted text.
        Calendar chosen = Calendar.getInstance();
        chosen.set(year + 1, 2, 5);
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(chosen.getTime()),
                field(activity, R.id.editTextDateReminder));
        save(activity, "Dentist");

        Reminder reminder = only();
        // Month 2 is March; the stored fields keep Calendar's zero-based month.
        assertEquals(year + 1, reminder.getYearOfDate());
        assertEquals(2, reminder.getMonthOfDate());
        assertEquals(5, reminder.getDateOfDay());
    }

    @Test
    public void aPickedTimeIsShownAndSavedAndOneBeforeTheMinimumFallsBackToIt() throws Exception {
        // At :20 the minimum of now plus 5 minutes stays within the same hour, at :25, so
        // minMinute - 1 is 24 and not negative.
        clockAt(20);
        MainActivity activity = (MainActivity) launch();

        // Today, the dialog opens on the minimum; a minute earlier is refused.
        TimePickerDialog dialog = (TimePickerDialog) open(activity, R.id.editTextTimeReminder);
        int minHour = shadowOf(dialog).getHourOfDay();
        // getMinute exists only on ShadowTimePickerDialog, hence the cast.
        int minMinute = ((ShadowTimePickerDialog) shadowOf(dialog)).getMinute();
        pickTime(dialog, minHour, minMinute - 1);
        // The refused pick is replaced by the minimum, not kept and not left blank.
        assertEquals(String.format("%02d : %02d", minHour, minMinute), field(activity, R.id.editTextTimeReminder));
        assertEquals("sets with a minimum of 5 minutes later.", ShadowToast.getTextOfLatestToast());

        // Moving the date to next year lifts the minimum, so 07:30 is accepted.
        pickDate(activity, activity.currentYear + 1, 0, 1);
        pickTime((TimePickerDialog) open(activity, R.id.editTextTimeReminder), 7, 30);
        assertEquals("07 : 30", field(activity, R.id.editTextTimeReminder));
        save(activity, "Run");

        Reminder reminder = only();
        assertEquals(7, reminder.getReminderHour());
        assertEquals(30, reminder.getReminderMinute());
    }

    @Test
    public void cancelClosesWithoutStoring() throws Exception {
        MainActivity activity = (MainActivity) launch();
        ((EditText) activity.findViewById(R.id.editTextNoteReminder)).setText("Not this");
        // Cancel finishes with no stored row and no widget refresh, since no service start is
        // recorded.
        activity.findViewById(R.id.buttonCancelReminder).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(stored().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theBannerAdIsLoadedAndFollowsTheActivity() {
        // setup runs the lifecycle up to visible, so the AdView has received its loaded child.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdView adView = controller.get().findViewById(R.id.adView);
        // One child while the activity is alive. After the pause, resume, stop and destroy chain,
        // the child must be gone.
        assertEquals(1, adView.getChildCount());
        controller.pause().resume().pause().stop().destroy();
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void dateRules() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The listener writes the chosen date into the activity and its field, and shows a toast
        // when it refuses a date.
        DatePickerListener listener = new DatePickerListener(activity);
        Calendar day = Calendar.getInstance();

        // Today passes.
        listener.onDateSet(null, activity.currentYear, activity.currentMonth, activity.currentDay);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The first of next month passes though its day number is not later than today's.
        day.set(activity.currentYear, activity.currentMonth, 1);
        // Setting day 1 before adding a month lands on the 1st of the next month, with December
        // rolling over to January of the next year.
        day.add(Calendar.MONTH, 1);
        listener.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(day.get(Calendar.MONTH), dateOf(activity).get(Calendar.MONTH));

        // Yesterday, and the same day a month earlier, are refused and fall back to now.
        for (int field : new int[]{Calendar.DAY_OF_MONTH, Calendar.MONTH}) {
            ShadowToast.reset();
            day.set(activity.currentYear, activity.currentMonth, activity.currentDay);
            // Subtracts one day or one month from today. On the 1st, one day back is the last day
            // of the previous month, which is still refused.
            day.add(field, -1);
            listener.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            assertEquals("Sets with upcoming date.", ShadowToast.getTextOfLatestToast());
            // The fallback puts today's day back into reminderDate.
            assertEquals(activity.currentDay, dateOf(activity).get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * reminderDate is read straight from the activity, which is possible because the test shares
     * its package.
     */
    private static Calendar dateOf(MainActivity activity) {
        Calendar date = Calendar.getInstance();
        date.setTime(activity.reminderDate);
        return date;
    }

    @Test
    public void timeRules() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A listener for today with an explicit minimum of 14:25, so the results do not depend on
        // the clock.
        TimePickerListener today = new TimePickerListener(activity, activity.currentYear, activity.currentMonth,
                activity.currentDay, 14, 25);

        // Within the minimum hour only the minutes count; a later hour passes with any minute.
        int[][] passing = {{14, 25}, {14, 30}, {15, 0}};
        // Each accepted time rewrites the field as "HH : mm".
        for (int[] time : passing) {
            today.onTimeSet(null, time[0], time[1]);
            assertEquals(String.format("%02d : %02d", time[0], time[1]), activity.timeField.getText().toString());
        }
        assertNull(ShadowToast.getTextOfLatestToast());

        // 14:20 is five minutes early and 13:59 is earlier still. Both leave 14:25 in the field
        // and in selectedHour and selectedMinute.
        int[][] refused = {{14, 20}, {13, 59}};
        for (int[] time : refused) {
            ShadowToast.reset();
            today.onTimeSet(null, time[0], time[1]);
            assertEquals("14 : 25", activity.timeField.getText().toString());
            assertEquals(14, activity.selectedHour);
            assertEquals(25, activity.selectedMinute);
            assertEquals("sets with a minimum of 5 minutes later.", ShadowToast.getTextOfLatestToast());
        }

        // Another day is not bound by the minimum when later, and always refused when earlier.
        Calendar day = Calendar.getInstance();
        // day keeps the current time of day; only its date reaches the listener.
        day.set(activity.currentYear, activity.currentMonth, activity.currentDay);
        for (int offset : new int[]{1, -1}) {
            ShadowToast.reset();
            Calendar other = (Calendar) day.clone();
            other.add(Calendar.DAY_OF_MONTH, offset);
            new TimePickerListener(activity, other.get(Calendar.YEAR), other.get(Calendar.MONTH),
                    other.get(Calendar.DAY_OF_MONTH), 14, 25).onTimeSet(null, 9, 0);
            // 09:00 is before the 14:25 minimum, so the result depends only on whether the day is
            // later or earlier.
            assertEquals(offset > 0 ? "09 : 00" : "14 : 25", activity.timeField.getText().toString());
        }
    }
}
