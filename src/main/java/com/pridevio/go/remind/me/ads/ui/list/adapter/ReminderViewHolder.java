/*
 * Caches a row's child views so recycled rows skip repeated view lookups.
 */
package com.pridevio.go.remind.me.ads.ui.list.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReminderViewHolder {

	TextView timeText;

	TextView dateText;

	TextView noteText;

	ImageView deleteButton;
}
