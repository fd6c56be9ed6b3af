/*
 * Turns each widget update request into a start of ReminderWidgetService and passes along the ids
 * of the widgets being updated; appWidgetManager is not used here.
 */
package com.pridevio.go.remind.me.ads.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.pridevio.go.remind.me.ads.service.ReminderWidgetService;

/**
 * Widget service runner
 * 
 */
public class ReminderWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The application context is used only to name the service component in the intent.
		Intent intent = new Intent(context.getApplicationContext(),
				ReminderWidgetService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.startService(intent);
	}
}
