/*
 * Redraws every widget of ReminderWidgetProvider. Each widget gets a list adapter backed by
 * ListViewWidgetService and a button that opens MainActivity. onStartCommand takes the widget ids
 * from the starting intent, or asks AppWidgetManager for them. updateWidgets binds one adapter
 * intent per widget and pushes the view. onStartCommand then adds the click intent and pushes the
 * same view to every widget again. Each adapter intent hides its widget id behind a random offset,
 * and ListViewWidgetService subtracts that offset again.
 */
package com.pridevio.go.remind.me.ads.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.ui.activity.MainActivity;
import com.pridevio.go.remind.me.ads.ui.widget.ReminderWidgetProvider;

import java.util.Random;

public class ReminderWidgetService extends Service {

    /**
     * Keep tracker of widget's id
     */
    private int[] widgetIds;

    /**
     * Constructor
     */
    public ReminderWidgetService() {
    }

    /**
     * Create the pending intent to open our application
     *
     * @param context
     * @return
     */
    public PendingIntent createLaunchPendingIntent(Context context) {
        final Intent launchIntent = new Intent(context, MainActivity.class);
        // The fixed request code 1110, with FLAG_CANCEL_CURRENT, replaces any earlier launch
        // PendingIntent instead of reusing it.
        return PendingIntent.getActivity(context,
                1110, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Update our widget
     *
     * @param widgetIds array of our widget id
     * @param manager   App widget manager
     * @return
     */
    public RemoteViews updateWidgets(int[] widgetIds, AppWidgetManager manager) {

        // A single RemoteViews object collects the adapter for every widget and is returned for
        // the click handler.
        RemoteViews view = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.widget_reminder_layout);

        Random random = new Random();
        // add widget observers
        for (int i = 0; i < widgetIds.length; i++) {

            // The offset ranges from 0 to 9999998.
            int randomInt = random.nextInt(9999999);

            final int offsetWidgetId = widgetIds[i] + randomInt;

            Intent intent = new Intent(getApplicationContext(), ListViewWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, offsetWidgetId);
            intent.putExtra("com.pridevio.go.remind.me.extra.RANDOM_INT", randomInt);
            // Intent equality ignores extras, so the offset id is put in the data URI to make each
            // intent differ. For example, widget 42 with offset 1234567 gets "1234609", and
            // 1234609 minus 1234567 gives 42 back.
            intent.setData(Uri.fromParts(intent.toUri(Intent.URI_INTENT_SCHEME), String.valueOf(offsetWidgetId), null));

            view.setRemoteAdapter(widgetIds[i],
                    R.id.listViewWidgetReminderNote, intent);

            manager.updateAppWidget(widgetIds[i], view);


        }
        return view;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());

        // DatabaseTransactionService starts this service without this extra, so the array is null
        // then.
        widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        // We have been started up by someone else than the widget provider itself..
        if (widgetIds == null) {

            ComponentName widget = new ComponentName(getApplicationContext(),
                    ReminderWidgetProvider.class);
            // If no widgets are placed, this is an empty array and both loops do nothing.
            widgetIds = manager.getAppWidgetIds(widget);
        }

        // Create a default view to make the launch intent
        RemoteViews view = updateWidgets(widgetIds, manager);
        view.setOnClickPendingIntent(R.id.buttonWidgetReminderLunch,
                createLaunchPendingIntent(getApplicationContext()));

        // make collection
        for (int widgetId : widgetIds) {

            manager.updateAppWidget(widgetId, view);
        }

        return Service.START_NOT_STICKY;
    }


}
