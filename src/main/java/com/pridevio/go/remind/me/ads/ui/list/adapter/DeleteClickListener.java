/*
 * Click handler for a row's delete button that opens a yes/no dialog, which Back or an outside tap
 * cannot dismiss. It keeps the adapter and the reminder so the two dialog listeners can reach the
 * activity and the reminder's id.
 */
package com.pridevio.go.remind.me.ads.ui.list.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.pridevio.go.remind.me.ads.service.model.Reminder;

class DeleteClickListener implements View.OnClickListener {

	final ReminderListAdapter adapter;

	final Reminder reminder;

	DeleteClickListener(final ReminderListAdapter adapter,
			final Reminder reminder) {
		this.adapter = adapter;
		this.reminder = reminder;
	}

	@Override
	public void onClick(final View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);

		builder.setMessage("Reminder will be deleted. Are you sure?")
				.setCancelable(false)
				.setPositiveButton("Yes", new ConfirmDeleteListener(this))
				.setNegativeButton("No", new CancelClickListener(this));

		builder.create().show();
	}
}
