/*
 * Button handler that dismisses the delete confirmation dialog by cancelling it, which leaves the
 * reminder untouched.
 */
package com.pridevio.go.remind.me.ads.ui.list.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final DeleteClickListener deleteListener;

	CancelClickListener(DeleteClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
