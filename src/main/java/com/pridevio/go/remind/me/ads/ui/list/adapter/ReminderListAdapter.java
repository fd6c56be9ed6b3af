/*
 * Binds reminders to list rows that show date, time, note and a delete button. getCount and
 * getItem read the same list object that is passed to ArrayAdapter, so clear and addAll made
 * through ArrayAdapter change what is shown. getView reuses recycled rows through a
 * ReminderViewHolder kept in the row's tag.
 */
package com.pridevio.go.remind.me.ads.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.service.model.Reminder;
import com.pridevio.go.remind.me.ads.ui.list.GoReminderListActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ReminderListAdapter extends ArrayAdapter {

	/**
	 * Package-visible so the delete listeners can show dialogs and start the service and activity
	 * from it.
	 */
	GoReminderListActivity activity;

	private List reminders;

	private LayoutInflater inflater = null;

	public ReminderListAdapter(GoReminderListActivity activity,
			List reminders) {
		super(activity, R.layout.fragment_list_goreminder_item, reminders);
		this.activity = activity;
		this.reminders = reminders;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public Reminder getReminder(int position) {
		return (Reminder) this.reminders.get(position);
	}

	@Override
	public int getCount() {
		return reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return getReminder(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (this.reminders != null || this.reminders.size() > 0) {
			Reminder reminder = getReminder(position);
			// Only new rows are inflated and have their child views looked up; recycled rows
			// already carry a holder in their tag.
			if (view == null) {
				view = inflater.inflate(R.layout.fragment_list_goreminder_item,
						parent, false);
				ReminderViewHolder holder = new ReminderViewHolder();
				holder.timeText = (TextView) view
						.findViewById(R.id.textViewTimeGoReminderItem);
				holder.dateText = (TextView) view
						.findViewById(R.id.textViewDateReminderItem);
				holder.noteText = (TextView) view
						.findViewById(R.id.textViewNoteGoReminderItem);
				holder.deleteButton = (ImageView) view
						.findViewById(R.id.imageViewDeleteGoReminderItem);
				view.setTag(holder);
			}

			ReminderViewHolder tagHolder = (ReminderViewHolder) view.getTag();

			Locale currentLocale = activity.getResources().getConfiguration().locale;
			// The format is built for each bound row in the current configuration locale, so day
			// and month names follow the device language.
			DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM, yy",
					currentLocale);
			tagHolder.dateText.setText(dateFormat.format(reminder
					.getReminderDate()));

			tagHolder.timeText
					.setText(String.format("%02d:%02d",
							reminder.getReminderHour(),
							reminder.getReminderMinute()));

			tagHolder.noteText.setText(reminder.getNote());

			// A new listener is attached on every bind, so a recycled row deletes the reminder it
			// now shows, not the one it held before.
			tagHolder.deleteButton.setOnClickListener(new DeleteClickListener(
					this, reminder));
		}

		return view;
	}
}
