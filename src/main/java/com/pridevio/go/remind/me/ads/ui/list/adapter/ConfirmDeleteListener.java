/*
 * Handles the confirming button of the delete dialog. It asks DatabaseTransactionService to delete
 * the reminder held by the DeleteClickListener, then reopens the list screen so the list is loaded
 * again.
 */
package com.pridevio.go.remind.me.ads.ui.list.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.pridevio.go.remind.me.ads.service.DatabaseTransactionService;
import com.pridevio.go.remind.me.ads.ui.list.GoReminderListActivity;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final DeleteClickListener clickListener;

	ConfirmDeleteListener(DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private void deleteReminder() {

		// The id belongs to the reminder bound to the row whose delete button opened the dialog.
		int reminderId = clickListener.reminder.getReminderId();

		// delete database item
		Intent intent = new Intent(clickListener.adapter.activity,
				DatabaseTransactionService.class);
		intent.putExtra(
				"com.pridevio.go.remind.me.extra.EXTRA_ID_GO_REMINDER",
				reminderId);
		intent.putExtra(
				"com.pridevio.go.remind.me.service.INTENT_DELETE_GO_REMINDER_DATABASE_TRANSACTION_SERVICE",
				true);
		clickListener.adapter.activity.startService(intent);

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		deleteReminder();

		// refresh screen if possible
		if (clickListener.adapter.activity instanceof GoReminderListActivity) {
			Intent intent = new Intent(clickListener.adapter.activity,
					GoReminderListActivity.class);
			clickListener.adapter.activity.startActivity(intent);
			// Starting a fresh GoReminderListActivity and finishing this one makes onCreate query
			// the DAO again, so the list is rebuilt rather than edited in place.
			clickListener.adapter.activity.finish();
		}
	}
}
