package com.pridevio.go.remind.me.ads.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pridevio.go.remind.me.ads.service.dao.ReminderDao;
import com.pridevio.go.remind.me.ads.service.receiver.AlarmManagerReceiver;

/**
 * Service that deletes one reminder, re-arms the alarm and refreshes the widget, then stops itself
 * after a single request.
 */
public class DatabaseTransactionService extends Service {

    /**
     * Name of this class
     */
    private static final String className = DatabaseTransactionService.class.getName();


    /**
     * To manage {@link Reminder} model
     */
    private ReminderDao reminderDao;

    public DatabaseTransactionService() {
    }

    /**
     * Starting this service to update widget
     */
    private void startWidgetUpdate() {

        Intent intent = new Intent(getApplicationContext(), ReminderWidgetService.class);
        startService(intent);

    }

    /**
     * Delete the {@link Reminder} from database
     *
     * @param intent contains reminder id
     */
    private void deleteReminder(Intent intent) {

        // Get id out from intent
        int idGoReminder = intent.getIntExtra("com.pridevio.go.remind.me.extra.EXTRA_ID_GO_REMINDER", 0);
        Context context = getApplicationContext();

        // Cancel any previous alarm
        AlarmManagerReceiver.cancelAlarms(context);

        // wipe from database
        int numberOfRowDeleted = reminderDao.deleteReminder(idGoReminder);

        // The remaining alarms are set again in any case; the widget is refreshed only when at
        // least one row was deleted.
        AlarmManagerReceiver.rescheduleAlarms(context);
        if (numberOfRowDeleted > 0) {
            startWidgetUpdate();
        }

        // Stops after every request, whether or not anything was deleted.
        stopSelf();
    }

    /**
     * Not used
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Initialize
     */
    @Override
    public void onCreate() {

        // Getting instance of database
        reminderDao = new ReminderDao(this);
    }

    @Override
    public void onDestroy() {
        // Gives back the helper that ReminderDao obtained in onCreate
        OpenHelperManager.releaseHelper();
        super.onDestroy();
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // A sticky restart delivers no intent
        if (intent != null && intent.getBooleanExtra("com.pridevio.go.remind.me.service.INTENT_DELETE_GO_REMINDER_DATABASE_TRANSACTION_SERVICE", false)) {
            // Only runs when the delete flag extra is true; any other start does nothing but
            // return.
            deleteReminder(intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
