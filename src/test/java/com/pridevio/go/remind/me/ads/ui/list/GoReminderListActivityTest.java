/*
 * Covers the list of all reminders reached from MainActivity's show-all link. Three reminders are
 * stored before each test, and the list shows them ordered by date, then by time. A search view
 * narrows the rows by note text, and each row's delete icon asks for confirmation. Yes starts
 * DatabaseTransactionService, which the test runs by hand to delete the row, reset the remaining
 * alarms and refresh the widgets, and the list then finishes and starts itself again. No changes
 * nothing.
 */
package com.pridevio.go.remind.me.ads.ui.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.pridevio.go.remind.me.ads.AppTest;
import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.service.DatabaseTransactionService;
import com.pridevio.go.remind.me.ads.service.ReminderWidgetService;
import com.pridevio.go.remind.me.ads.service.model.Reminder;
import com.pridevio.go.remind.me.ads.service.receiver.AlarmManagerReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoReminderListActivityTest extends AppTest {

    private Reminder dentist;

    @Before
    public void storeReminders() throws Exception {
        // Two reminders share 2 May 2031 (month 4 is May), so their order comes from the time,
        // 08:45 before 09:05. Dentist's 24 Dec 2030 sorts ahead of both.
        store("Buy milk", 2031, 4, 2, 9, 5);
        dentist = store("Dentist", 2030, 11, 24, 16, 0);
        store("Milk the cow", 2031, 4, 2, 8, 45);
    }

    /**
     * Opens the list as the user does, through MainActivity's "show all" link.
     */
    private GoReminderListActivity openList() throws Exception {
        View link = launch().findViewById(R.id.textViewShowAll);
        // Robolectric only records the started activity, so the intent is taken and the list is
        // built from it here.
        link.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        GoReminderListActivity list = Robolectric.buildActivity(GoReminderListActivity.class, intent).setup().get();
        // Idling lets anything the list posts to the main looper run before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static ListView rows(GoReminderListActivity list) {
        ListView view = list.findViewById(R.id.listViewGoReminder);
        // Without a measure and layout pass, the ListView creates no child rows. A 1080 by 1920
        // area gives them room to be laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static List<String> notes(GoReminderListActivity list) {
        ListView view = rows(list);
        List<String> notes = new ArrayList<>();
        // Only rows laid out as children are read, in screen order.
        for (int i = 0; i < view.getChildCount(); i++) {
            notes.add(text(view.getChildAt(i), R.id.textViewNoteGoReminderItem));
        }
        return notes;
    }

    @Test
    public void showAllListsEveryReminderByDateAndTime() throws Exception {
        GoReminderListActivity list = openList();
        assertEquals(Arrays.asList("Dentist", "Milk the cow", "Buy milk"), notes(list));

        View first = rows(list).getChildAt(0);
        assertEquals("16:00", text(first, R.id.textViewTimeGoReminderItem));
        // The list shows the year as its last two digits, "30" for 2030, which the widget row
        // leaves out.
        assertEquals("Tue, 24 Dec, 30", text(first, R.id.textViewDateReminderItem));
        assertNotNull(((ImageView) first.findViewById(R.id.imageViewDeleteGoReminderItem)).getDrawable());
    }

    @Test
    public void searchNarrowsTheRowsAndAnEmptyQueryShowsAllAgain() throws Exception {
        GoReminderListActivity list = openList();
        MenuItem item = shadowOf(list).getOptionsMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();

        // Search matches inside the note regardless of case and keeps the date order: "milk" finds
        // "Milk the cow" and "Buy milk" but not Dentist.
        search.setQuery("milk", false);
        assertEquals(Arrays.asList("Milk the cow", "Buy milk"), notes(list));
        search.setQuery("cow", false);
        assertEquals(Arrays.asList("Milk the cow"), notes(list));
        // An empty query brings back all three rows.
        search.setQuery("", false);
        assertEquals(3, notes(list).size());
    }

    private AlertDialog askToDeleteDentist(GoReminderListActivity list) {
        // Row 0 is Dentist, as the order test shows.
        rows(list).getChildAt(0).findViewById(R.id.imageViewDeleteGoReminderItem).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reminder will be deleted. Are you sure?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void yesDeletesTheReminderResetsTheOtherAlarmsAndReloads() throws Exception {
        // Alarms are set first, so the delete has alarms to cancel and reset.
        AlarmManagerReceiver.rescheduleAlarms(app);
        GoReminderListActivity list = openList();
        askToDeleteDentist(list).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click handler, which records the service start.
        shadowOf(Looper.getMainLooper()).idle();

        Intent delete = shadowOf(app).getNextStartedService();
        assertEquals(DatabaseTransactionService.class.getName(), delete.getComponent().getClassName());
        // The service start is only recorded; building the service with the captured intent is
        // what runs the delete.
        Robolectric.buildService(DatabaseTransactionService.class, delete).create().startCommand(0, 1);

        assertEquals(2, stored().size());
        // Two rows and two alarms remain, none of them for Dentist.
        assertFalse(alarmsById().containsKey(dentist.getReminderId()));
        assertEquals(2, alarms().size());
        assertEquals(ReminderWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The same delete again, with the row already gone, keeps the other alarms.
        Robolectric.buildService(DatabaseTransactionService.class, delete).create().startCommand(0, 1);
        assertEquals(2, alarms().size());

        // After yes, the list finishes and starts a new copy of itself, which is how it reloads.
        assertTrue(list.isFinishing());
        Intent reload = shadowOf(app).getNextStartedActivity();
        assertEquals(GoReminderListActivity.class.getName(), reload.getComponent().getClassName());
        GoReminderListActivity reloaded = Robolectric.buildActivity(GoReminderListActivity.class, reload).setup().get();
        // The reloaded list shows the two remaining reminders in date order.
        assertEquals(Arrays.asList("Milk the cow", "Buy milk"), notes(reloaded));
    }

    @Test
    public void noChangesNothing() throws Exception {
        GoReminderListActivity list = openList();
        askToDeleteDentist(list).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No recorded service start means no delete was requested.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(3, stored().size());
        assertEquals(3, notes(list).size());
    }
}
