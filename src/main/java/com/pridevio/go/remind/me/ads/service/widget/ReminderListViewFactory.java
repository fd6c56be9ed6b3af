/*
 * Builds the rows of the home-screen widget's reminder list from reminders read through
 * ReminderDao. The constructor loads every stored reminder once, and getCount, getItemId and
 * getViewAt all index into that same list. Each row shows the padded time, a short
 * weekday-and-date label and the note. The lifecycle callbacks leave the list as loaded, so its
 * contents are those from when the factory was built.
 */
package com.pridevio.go.remind.me.ads.service.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.service.dao.ReminderDao;
import com.pridevio.go.remind.me.ads.service.model.Reminder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Provides the remote adapter and views for list view in remote widget.
 *
 */
public class ReminderListViewFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Raw list holding Reminder objects, filled once in the constructor; getViewAt and getItemId
     * cast each element back to Reminder.
     */
    private List reminders;
    private Context context;
    private ReminderDao repository;

    public ReminderListViewFactory(Context context, Intent intent) {
        this.context = context;
        this.repository = new ReminderDao(context);
        try {
            this.reminders = repository.getAllReminders();
        } catch (SQLException e) {
            // A database failure gives the widget an empty list instead of an error, so getCount
            // returns 0 and no rows are drawn.
            this.reminders = new ArrayList();
        }
    }

    @Override
    public int getCount() {
        return this.reminders.size();
    }

    @Override
    public long getItemId(int position) {
        Reminder reminder = (Reminder) this.reminders.get(position);
        // The reminder id is narrowed to int and then widened to long; because hasStableIds
        // returns true, the host uses this value to keep track of rows.
        return reminder.getReminderId().intValue();
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_list_view_item);
        Reminder reminder = (Reminder) this.reminders.get(position);

        Locale currentLocale = context.getResources().getConfiguration().locale;
        // Pattern gives an abbreviated weekday, a two-digit day and an abbreviated month name in
        // the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM", currentLocale);

        // Zero padding makes hour 9 and minute 5 display as "09:05".
        view.setTextViewText(R.id.textViewWidgetGoReminderItemTime, String.format("%02d:%02d", reminder.getReminderHour(), reminder.getReminderMinute()));
        view.setTextViewText(R.id.textViewWidgetGoReminderItemDate, simpleDateFormat.format(reminder.getReminderDate()));
        view.setTextViewText(R.id.textViewWidgetGoReminderItemNote, reminder.getNote());

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }
}
