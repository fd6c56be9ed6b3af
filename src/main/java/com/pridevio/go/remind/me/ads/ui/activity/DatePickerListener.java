/*
 * Handles the date chosen in MainActivity's picker. It rebuilds the picked day, month and year as
 * text, parses that into the activity's reminderDate, and refuses any date before the activity's
 * own today. A refused date falls back to the current moment with a toast. All results are written
 * straight into MainActivity's package-private fields and its date field.
 */
package com.pridevio.go.remind.me.ads.ui.activity;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final MainActivity activity;
    Locale currentLocale;
    /**
     * Parses the "dd-MM-yyyy" text built in onDateSet; the other format only formats the visible
     * label.
     */
    SimpleDateFormat labelOriginDateFormat;
    SimpleDateFormat labelDisplayDateFormat;

    DatePickerListener(MainActivity activity) {
        this.activity = activity;
        currentLocale = this.activity.getResources().getConfiguration().locale;
        labelOriginDateFormat = new SimpleDateFormat("dd-MM-yyyy", currentLocale);
        labelDisplayDateFormat = new SimpleDateFormat("dd MMM yyyy", currentLocale);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are 0-based, so day 5 of month index 2 becomes "05-03-" followed by
        // the year.
        String fieldDateValue = day < 10 ? "0" + day : String.valueOf(day);
        fieldDateValue += "-";
        fieldDateValue += (month + 1) < 10 ? "0" + (month + 1) : String.valueOf(month + 1);
        fieldDateValue += "-" + year;

        this.activity.reminderDate = null;
        try {
            // Parsing gives midnight of the chosen day in the default time zone.
            this.activity.reminderDate = labelOriginDateFormat.parse(fieldDateValue);
        } catch (ParseException exception) {
            // If parsing fails, the current moment is used and the error is logged.
            this.activity.reminderDate = new Date();
            Log.e("Date Format : ", exception.getMessage());
        }

        boolean isValidYear = true;
        boolean isValidMonth = true;
        boolean isValidDay = true;

        // Example with today as day 10 of month index 4: any earlier year fails, month 3 fails,
        // day 9 of month 4 fails, and day 1 of month 5 passes because the day check only applies
        // within the current month.
        if (year < this.activity.currentYear) {
            isValidYear = false;
        }
        if (year == this.activity.currentYear) {
            if (month < this.activity.currentMonth) {
                isValidMonth = false;
            }
        }
        if (year == this.activity.currentYear && month == this.activity.currentMonth) {
            if (day < this.activity.currentDay) {
                isValidDay = false;
            }
        }

        if (isValidYear && isValidMonth && isValidDay) {
            this.activity.dateField.setText(labelDisplayDateFormat.format(this.activity.reminderDate));
        } else {
            // A refused date becomes the current moment, with the time of day included rather than
            // midnight.
            this.activity.reminderDate = new Date();
            this.activity.dateField.setText(labelDisplayDateFormat.format(new Date()));
            Toast.makeText(this.activity.getApplicationContext(), "Sets with upcoming date.", Toast.LENGTH_SHORT).show();
        }
    }
}
