/*
 * Handles the time chosen in MainActivity's picker. It writes the hour and minute into the
 * activity at once, then checks the date captured when the dialog opened and the chosen time
 * against the activity's today and the five-minute minimum. If anything comes out earlier, the
 * time is reset to the minimum and a toast is shown. The date checks repeat DatePickerListener's
 * rules, so a date already in the past also forces the time to the minimum.
 */
package com.pridevio.go.remind.me.ads.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    final MainActivity activity;
    /**
     * Year, month and day are copied from reminderDate when the dialog is opened; a date picked
     * later is not seen by this listener.
     */
    final int initialYear;
    final int initialMonth;
    final int initialDay;
    final int minHour;
    final int minMinute;

    TimePickerListener(MainActivity activity, int yearOfDate, int monthOfDate, int dateOfDay, int minHour, int minMinute) {
        this.activity = activity;
        this.initialYear = yearOfDate;
        this.initialMonth = monthOfDate;
        this.initialDay = dateOfDay;
        this.minHour = minHour;
        this.minMinute = minMinute;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // The choice is stored before it is checked; the else branch below overwrites it when the
        // check fails.
        this.activity.selectedHour = hour;
        this.activity.selectedMinute = minute;
        boolean isValidYear = true;
        boolean isValidMonth = true;
        boolean isValidDay = true;
        boolean isValidHour = true;
        boolean isValidMinute = true;

        if (this.initialYear < this.activity.currentYear) {
            isValidYear = false;
        }
        if (this.initialYear == this.activity.currentYear) {
            if (this.initialMonth < this.activity.currentMonth) {
                isValidMonth = false;
            }
        }
        if ((this.initialYear == this.activity.currentYear) && (this.initialMonth == this.activity.currentMonth)) {
            if (this.initialDay < this.activity.currentDay) {
                isValidDay = false;
            }
        }
        // The hour bound applies only when the chosen date is today; for tomorrow any hour passes.
        if ((this.initialYear == this.activity.currentYear) &&
                (this.initialMonth == this.activity.currentMonth) &&
                (this.initialDay == this.activity.currentDay)) {
            if (this.activity.selectedHour < this.minHour) {
                isValidHour = false;
            }
        }
        // The minute bound applies only within the minimum hour. With a minimum of 14:25, 14:20 is
        // refused while 14:30 and 15:00 pass.
        if ((this.initialYear == this.activity.currentYear) &&
                (this.initialMonth == this.activity.currentMonth) &&
                (this.initialDay == this.activity.currentDay) &&
                (this.activity.selectedHour == this.minHour)) {
            if (this.activity.selectedMinute < this.minMinute) {
                isValidMinute = false;
            }
        }
        if (isValidYear && isValidMonth && isValidDay && isValidHour && isValidMinute) {
            // This label puts spaces around the colon, unlike the onCreate default; saving reads
            // selectedHour and selectedMinute, not the label text.
            this.activity.timeField.setText(String.format("%02d : %02d", this.activity.selectedHour, this.activity.selectedMinute));
        } else {
            // On failure the activity's time becomes the minimum captured when the dialog opened.
            this.activity.selectedHour = this.minHour;
            this.activity.selectedMinute = this.minMinute;
            this.activity.timeField.setText(String.format("%02d : %02d", this.activity.selectedHour, this.activity.selectedMinute));
            Toast.makeText(this.activity.getApplicationContext(), "sets with a minimum of 5 minutes later.", Toast.LENGTH_SHORT).show();
        }
    }
}
