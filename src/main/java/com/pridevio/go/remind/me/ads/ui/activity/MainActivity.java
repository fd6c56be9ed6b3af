/*
 * Screen for creating a reminder. onCreate defaults the date and the time to five minutes from
 * now. The date and time fields open picker dialogs whose listeners, DatePickerListener and
 * TimePickerListener, write reminderDate, selectedHour and selectedMinute straight back into this
 * activity's package-private fields. Save checks the input, cancels all alarms, stores the
 * reminder through ReminderDao, sets every alarm again from the database and refreshes the widget
 * service. It also hosts a banner ad that is paused, resumed and destroyed together with the
 * activity.
 */
package com.pridevio.go.remind.me.ads.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.service.ReminderWidgetService;
import com.pridevio.go.remind.me.ads.service.dao.ReminderDao;
import com.pridevio.go.remind.me.ads.service.model.Reminder;
import com.pridevio.go.remind.me.ads.service.receiver.AlarmManagerReceiver;
import com.pridevio.go.remind.me.ads.ui.list.GoReminderListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity for create new Reminder.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Taken when the activity object is created; currentDay, currentMonth and currentYear come
     * from it and serve as "today" for both picker listeners for as long as this instance lives.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * A single Reminder instance is filled in and passed to ReminderDao when saving.
     */
    private final Reminder reminder = new Reminder();
    final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    final int currentMonth = calendar.get(Calendar.MONTH);
    final int currentYear = calendar.get(Calendar.YEAR);
    /**
     * Set to the current moment in onCreate and replaced by DatePickerListener; TimePickerListener
     * gets its year, month and day from this value when its dialog opens.
     */
    Date reminderDate;
    /**
     * Stay 0 until onCreate sets the default; a pair of zeros is what saveReminder reads as "no
     * time chosen".
     */
    int selectedHour = 0;
    int selectedMinute = 0;

    EditText dateField;
    EditText timeField;
    private EditText noteField;
    private TextView showAllLink;
    private ReminderDao database;
    private Button saveButton;
    private Button cancelButton;

    private AdView adView;


    private void saveReminder() {
        // A chosen time of exactly 00:00 counts as unset and is refused with a toast, like an
        // empty note.
        if (selectedHour == 0 && selectedMinute == 0) {
            Toast.makeText(this, "Set with upcoming time. Minimum 5 minutes from now.", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(noteField.getText().toString())) {
            Toast.makeText(this, "Note is empty.", Toast.LENGTH_SHORT).show();
        } else {
            // Cancel before the insert and reschedule after it, so every alarm, including the new
            // reminder's, is built from what the database holds after the save. The activity
            // finishes even if the insert failed.
            AlarmManagerReceiver.cancelAlarms(this);
            insertReminder();
            AlarmManagerReceiver.rescheduleAlarms(this);
            this.finish();
        }
    }

    private void insertReminder() {
        Calendar calendar = Calendar.getInstance();
        // The date is split into day, month and year because AlarmManagerReceiver builds the alarm
        // time from those fields plus hour and minute; the month is 0-based, so the third month is
        // stored as 2.
        calendar.setTime(this.reminderDate);
        final int dateOfDay = calendar.get(Calendar.DAY_OF_MONTH);
        final int monthOfDate = calendar.get(Calendar.MONTH);
        final int yearOfDate = calendar.get(Calendar.YEAR);

        final String reminderNote = this.noteField.getText().toString();

        try {
            reminder.setReminderDate(this.reminderDate);
            reminder.setDateOfDay(dateOfDay);
            reminder.setMonthOfDate(monthOfDate);
            reminder.setYearOfDate(yearOfDate);
            reminder.setNote(reminderNote);
            reminder.setReminderHour(selectedHour);
            reminder.setReminderMinute(selectedMinute);

            // Only a positive result counts as success and refreshes the widget; any other value
            // shows nothing.
            int result = database.saveReminder(reminder);

            if (result > 0) {
                Toast.makeText(this, "Success to create : \"" + reminderNote + "\"", Toast.LENGTH_LONG).show();
                startWidgetService();
            }
        } catch (Exception e) {
            // Any exception from filling in or saving the reminder is shown as a toast;
            // saveReminder still reschedules and closes the screen.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void startWidgetService() {
        Intent intent = new Intent(getApplicationContext(), ReminderWidgetService.class);
        // Starting ReminderWidgetService is how the home-screen widget is told about the new
        // reminder.
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewShowAll:
                Intent showAllListIntent = new Intent(this, GoReminderListActivity.class);
                startActivity(showAllListIntent);
                break;
            case R.id.editTextDateReminder:
                // The picker always opens on today's date, not on a date picked earlier.
                new DatePickerDialog(this, new DatePickerListener(this), currentYear, currentMonth, currentDay).show();
                break;
            case R.id.editTextTimeReminder:
                final Calendar date = Calendar.getInstance();
                // The time listener receives the picked date so it can apply the five-minute
                // minimum only when that date is today.
                date.setTime(reminderDate);

                final int yearOfDate = date.get(Calendar.YEAR);
                final int monthOfDate = date.get(Calendar.MONTH);
                final int dateOfDay = date.get(Calendar.DAY_OF_MONTH);

                final Calendar minimum = Calendar.getInstance();
                // Minimum time is five minutes from now; at 14:20 the dialog opens on 14:25, and at
                // 14:58 on 15:03.
                minimum.add(Calendar.MINUTE, 5);
                final int minHour = minimum.get(Calendar.HOUR_OF_DAY);
                final int minMinute = minimum.get(Calendar.MINUTE);
                new TimePickerDialog(this, new TimePickerListener(this, yearOfDate, monthOfDate,
                        dateOfDay, minHour, minMinute),
                        minHour, minMinute, false).show();
                break;
            case R.id.buttonCancelReminder:
                this.finish();
                break;
            case R.id.buttonSaveReminder:
                this.saveReminder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Locale currentLocale = getResources().getConfiguration().locale;
        SimpleDateFormat labelDisplayDate = new SimpleDateFormat("dd MMM yyyy", currentLocale);

        //banner ads
        adView = (AdView) findViewById(R.id.adView);
        // Default request with no targeting options.
        AdRequest request = new AdRequest.Builder()
                .build();
        adView.loadAd(request);

        dateField = (EditText) findViewById(R.id.editTextDateReminder);
        timeField = (EditText) findViewById(R.id.editTextTimeReminder);
        noteField = (EditText) findViewById(R.id.editTextNoteReminder);

        saveButton = (Button) findViewById(R.id.buttonSaveReminder);
        cancelButton = (Button) findViewById(R.id.buttonCancelReminder);

        showAllLink = (TextView) findViewById(R.id.textViewShowAll);

        dateField.setOnClickListener(this);
        timeField.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        showAllLink.setOnClickListener(this);

        database = new ReminderDao(this);

        //default date and time
        Calendar defaultTime = Calendar.getInstance();
        defaultTime.add(Calendar.MINUTE, 5);
        reminderDate = defaultTime.getTime();
        selectedHour = defaultTime.get(Calendar.HOUR_OF_DAY);
        // At 09:10 the defaults become 9 and 15, and at 09:58 10 and 3, so a reminder can be saved
        // without opening either picker.
        selectedMinute = defaultTime.get(Calendar.MINUTE);

        // Date field uses two-digit day, short month and four-digit year in the device locale.
        dateField.setText(labelDisplayDate.format(reminderDate));
        timeField.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Guarded so teardown does not fail if onCreate never assigned the ad view.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

}
