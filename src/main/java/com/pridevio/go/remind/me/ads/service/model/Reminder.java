package com.pridevio.go.remind.me.ads.service.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

/**
 * Persisted reminder; the date is kept twice, as a Date and as separate day, month, year, hour and
 * minute columns.
 */
public class Reminder implements Serializable {

    /**
     * Our primary key
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Integer reminderId;

    /**
     * Holds the note
     */
    @DatabaseField(columnName = "note", canBeNull = false, defaultValue = "NO NOTE")
    private String note;

    /**
     * Holds the date of reminder
     */
    @DatabaseField(columnName = "reminder_date", dataType = DataType.DATE_LONG, format = "dd MMM yyyy", canBeNull = false)
    private Date reminderDate;

    /**
     * Holds the day of month
     */
    @DatabaseField(columnName = "date_of_day", canBeNull = false)
    private int dateOfDay;

    /**
     * Holds the month
     */
    @DatabaseField(columnName = "month_of_date", canBeNull = false)
    private int monthOfDate;

    /**
     * Holds the year
     */
    @DatabaseField(columnName = "year_of_date", canBeNull = false)
    private int yearOfDate;

    /**
     * Holds the hour
     */
    @DatabaseField(columnName = "reminder_hour", canBeNull = false)
    private int reminderHour;

    /**
     * Holds the minute
     */
    @DatabaseField(columnName = "reminder_minute", canBeNull = false)
    private int reminderMinute;


    public Reminder() {
    }

    /**
     * Getter for Reminder Id
     *
     * @return
     */
    public Integer getReminderId() {
        return reminderId;
    }

    public void setDateOfDay(int dateOfDay) {
        this.dateOfDay = dateOfDay;
    }

    /**
     * Setter for reminder note
     *
     * @param note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Setter for reminder date
     *
     * @param reminderDate date when reminder should be triggered
     */
    public void setReminderDate(Date reminderDate) {
        this.reminderDate = reminderDate;
    }

    /**
     * Getter for reminder note
     *
     * @return
     */
    public String getNote() {
        return note;
    }

    public void setMonthOfDate(int monthOfDate) {
        this.monthOfDate = monthOfDate;
    }

    public int getDateOfDay() {
        return dateOfDay;
    }

    public void setYearOfDate(int yearOfDate) {
        this.yearOfDate = yearOfDate;
    }

    public int getMonthOfDate() {
        return monthOfDate;
    }

    public void setReminderHour(int reminderHour) {
        this.reminderHour = reminderHour;
    }

    public int getYearOfDate() {
        return yearOfDate;
    }

    public void setReminderMinute(int reminderMinute) {
        this.reminderMinute = reminderMinute;
    }

    public int getReminderHour() {
        return reminderHour;
    }

    public int getReminderMinute() {
        return reminderMinute;
    }


    /**
     * Getter for reminder date
     *
     * @return The date when reminder should be triggered
     */
    public Date getReminderDate() {
        return reminderDate;
    }

}
