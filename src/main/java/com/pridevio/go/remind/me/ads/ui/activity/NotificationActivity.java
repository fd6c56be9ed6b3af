/*
 * Dialog-style screen for a reminder whose time has come. It reads the id, note, hour and minute
 * from intent extras under the same keys that AlarmManagerReceiver puts on its NotificationService
 * intent, and shows them with today's date. The delete button cancels all alarms and removes the
 * reminder; the remaining alarms are then set again, and the widget is refreshed when a row was
 * removed. Any other click simply closes the screen.
 */
package com.pridevio.go.remind.me.ads.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.service.ReminderWidgetService;
import com.pridevio.go.remind.me.ads.service.dao.ReminderDao;
import com.pridevio.go.remind.me.ads.service.receiver.AlarmManagerReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity for display notification when time fulfilled.
 */
public class NotificationActivity extends Activity implements View.OnClickListener {
    /**
     * Stays 0 unless the intent carries a positive id extra.
     */
    private int reminderId;
    private String reminderNote;
    private int reminderHour;
    private int reminderMinute;

    private TextView noteView;
    private TextView timeView;
    private TextView dateView;
    private Button deleteButton;

    private ReminderDao database;

    private void deleteReminder() {
        // All alarms are cancelled while the reminder is still stored, so its own alarm is among
        // those cancelled before the row is deleted.
        AlarmManagerReceiver.cancelAlarms(this);
        int result = this.database.deleteReminder(reminderId);
        //re-schedule other alarms, whether or not a row was removed
        AlarmManagerReceiver.rescheduleAlarms(this);
        // A positive result is taken as success; only then is the widget refreshed.
        if (result > 0) {
            startWidgetService();
        }
    }

    private void startWidgetService() {
        Intent intent = new Intent(getApplicationContext(), ReminderWidgetService.class);
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonReminderNotificationDelete:
                deleteReminder();
                // The screen closes after a delete attempt whether or not a row was removed.
                this.finish();
                break;
            default:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.activity_notification_screen);

        Locale currentLocale = getResources().getConfiguration().locale;
        SimpleDateFormat labelDisplayDate = new SimpleDateFormat("EEEE, dd MMMM", currentLocale);

        this.database = new ReminderDao(this);

        this.noteView = (TextView) findViewById(R.id.editTextNotificationNote);
        this.timeView = (TextView) findViewById(R.id.textViewNotificationTime);
        this.dateView = (TextView) findViewById(R.id.textViewNotificationDate);
        this.deleteButton = (Button) findViewById(R.id.buttonReminderNotificationDelete);

        if (getIntent().getIntExtra("com.pridevio.go.remind.me.extra.id", 0) > 0) {
            this.reminderId = getIntent().getIntExtra("com.pridevio.go.remind.me.extra.id", 0);
        }

        // The note is taken only when the extra is present; otherwise reminderNote keeps its
        // default.
        if (getIntent().getStringExtra("com.pridevio.go.remind.me.extra.reminderNote") != null) {
            this.reminderNote = getIntent().getStringExtra("com.pridevio.go.remind.me.extra.reminderNote");
        }

        this.reminderHour = getIntent().getIntExtra("com.pridevio.go.remind.me.extra.reminderHour", 0);
        this.reminderMinute = getIntent().getIntExtra("com.pridevio.go.remind.me.extra.reminderMinute", 0);

        this.noteView.setText(this.reminderNote);

        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();

        this.timeView.setText(String.format("%02d:%02d", this.reminderHour, this.reminderMinute));
        // The date label shows the current day as full weekday, day and full month name, not a
        // date read from the reminder.
        this.dateView.setText(labelDisplayDate.format(currentDate));

        this.deleteButton.setOnClickListener(this);
    }
}
