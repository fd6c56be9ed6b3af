package com.pridevio.go.remind.me.ads.service;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.pridevio.go.remind.me.ads.service.widget.ReminderListViewFactory;

/**
 * Supplies the list factory for the widget's collection view.
 */
public class ListViewWidgetService extends RemoteViewsService {

    /**
     * Getting parameters
     *
     * @param intent passed via intent
     * @return the {@link RemoteViewsFactory}
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        // Getting extras passed through intent
        int randomInt = intent.getIntExtra("com.pridevio.go.remind.me.extra.RANDOM_INT", 0);
        // The data URI's scheme-specific part carries the widget id plus the random offset; it
        // must parse as an integer or valueOf throws.
        String offsetWidgetId = intent.getData().getSchemeSpecificPart();

        // Re-get widgetId
        int widgetId = Integer.valueOf(offsetWidgetId) - randomInt;

        // Put to intent
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        return new ReminderListViewFactory(getApplicationContext(), intent);
    }

}
