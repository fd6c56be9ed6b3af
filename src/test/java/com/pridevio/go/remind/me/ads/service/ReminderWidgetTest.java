/*
 * Checks the home-screen widget path. Creating widgets of ReminderWidgetProvider starts
 * ReminderWidgetService, whose RemoteViews give each widget a launch button that opens
 * MainActivity and a list backed by ListViewWidgetService. The list's adapter intents are reached
 * by reflection, the factory service is built from each one, and a row is rendered so its texts
 * can be compared. A second test starts the service with an intent that carries no widget ids and
 * checks that both widgets still get their button.
 */
package com.pridevio.go.remind.me.ads.service;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.pridevio.go.remind.me.ads.AppTest;
import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.ui.activity.MainActivity;
import com.pridevio.go.remind.me.ads.ui.widget.ReminderWidgetProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReminderWidgetTest extends AppTest {

    /**
     * The list adapter intents that a RemoteViews carries; the framework keeps them in hidden
     * actions that only a widget host reads.
     */
    private static List<Intent> adapterIntents(RemoteViews views) throws Exception {
        // Reads the private action list by its field name. If RemoteViews names the field
        // differently, this throws NoSuchFieldException.
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<Intent> intents = new ArrayList<>();
        for (Object action : (List<?>) actions.get(views)) {
            // Any Intent-typed field of any action is taken, in action order. The caller relies on
            // that order matching the order of the widget ids.
            for (Field field : action.getClass().getDeclaredFields()) {
                if (field.getType() == Intent.class) {
                    field.setAccessible(true);
                    intents.add((Intent) field.get(action));
                }
            }
        }
        return intents;
    }

    private void clickLaunchButton(ShadowAppWidgetManager widgets, int widgetId) {
        widgets.getViewFor(widgetId).findViewById(R.id.buttonWidgetReminderLunch).performClick();
        // The click shows up only as a started activity. Reading it here consumes it, so the next
        // call sees the next click.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachWidgetListsTheRemindersAndItsButtonOpensTheApp() throws Exception {
        store("Buy milk", 2031, 4, 2, 9, 5);
        store("Dentist", 2030, 11, 24, 16, 0);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // Creating the widgets runs the provider's update, and that update is what started the
        // service read on the next line.
        int[] ids = widgets.createWidgets(ReminderWidgetProvider.class, R.layout.widget_reminder_layout, 2);

        Intent start = shadowOf(app).getNextStartedService();
        ReminderWidgetService service = Robolectric.buildService(ReminderWidgetService.class, start).create().get();
        // onStartCommand is called by hand with the captured intent, so the widgets are filled in
        // before their buttons are clicked.
        service.onStartCommand(start, 0, 1);
        for (int id : ids) {
            clickLaunchButton(widgets, id);
        }

        // updateWidgets is called again only to get the RemoteViews it returns. One adapter intent
        // per widget is expected, in id order.
        List<Intent> intents = adapterIntents(service.updateWidgets(ids, manager));
        assertEquals(ids.length, intents.size());
        for (int i = 0; i < ids.length; i++) {
            Intent intent = intents.get(i);
            RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(ListViewWidgetService.class, intent)
                    .create().get().onGetViewFactory(intent);
            assertEquals(ids[i], intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

            // Row 0 is Dentist even though it was stored second: 24 Dec 2030 comes before 2 May
            // 2031, so the rows are ordered by date, not by insertion. Month 11 is December, and
            // 24 Dec 2030 is a Tuesday, hence "Tue, 24 Dec".
            assertEquals(2, factory.getCount());
            // apply inflates the RemoteViews into real views under a throwaway parent, so their
            // TextViews can be read.
            View row = factory.getViewAt(0).apply(app, new FrameLayout(app));
            assertEquals("16:00", text(row, R.id.textViewWidgetGoReminderItemTime));
            assertEquals("Tue, 24 Dec", text(row, R.id.textViewWidgetGoReminderItemDate));
            assertEquals("Dentist", text(row, R.id.textViewWidgetGoReminderItemNote));
        }
    }

    @Test
    public void startedWithoutIdsItUpdatesEveryWidgetOfTheProvider() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = widgets.createWidgets(ReminderWidgetProvider.class, R.layout.widget_reminder_layout, 2);
        // Clears the starts caused by widget creation, so only the start below acts on the
        // widgets.
        shadowOf(app).clearStartedServices();

        // As MainActivity and the delete paths start it.
        Intent start = new Intent(app, ReminderWidgetService.class);
        // The clicks that follow check that each widget got its launch button from this start
        // alone.
        Robolectric.buildService(ReminderWidgetService.class, start).create().startCommand(0, 1);
        for (int id : ids) {
            clickLaunchButton(widgets, id);
        }
    }
}
