/*
 * Posts a reminder notification for each start command whose intent has the INTENT_NOTIFICATION
 * flag set, and ignores other start commands. onCreate caches the NotificationManager.
 * showNotification reads the reminder id and note from the incoming intent and copies all its
 * extras into an intent for NotificationActivity, which both the tap and the "View" action open.
 * It then posts the notification under the reminder id and stops the service. notificationCount
 * belongs to one service instance, so it starts again at zero whenever a new instance is created.
 */
package com.pridevio.go.remind.me.ads.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import com.pridevio.go.remind.me.ads.R;
import com.pridevio.go.remind.me.ads.ui.activity.NotificationActivity;

public class NotificationService extends Service {

    /**
     * Notification manager
     */
    private NotificationManager notificationManager;
    /**
     * To show how many times notification is created
     */
    private int notificationCount = 0;

    /**
     * Create a reminder notice
     *
     * @param intent contains reminder data
     */
    protected void showNotification(Intent intent) {

        // Getting data from intent
        int reminderId = intent.getIntExtra("com.pridevio.go.remind.me.extra.id", 0);
        String reminderNote = intent.getStringExtra("com.pridevio.go.remind.me.extra.reminderNote");

        // Create intent to handle notice
        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        // Copying every extra lets NotificationActivity read the same reminder id and note that
        // reached this service.
        notificationIntent.putExtras(intent);

        // The reminder id is the request code, so each reminder's notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT only refreshes the extras of the same reminder's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, reminderId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Using default notification sound
        Uri defaultNotificationSound =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibrate pattern waits 1 s, vibrates for 5 s and pauses 1 s. The light is on for 3 s
        // and off for 3 s. Because of the pre-increment, the first notification shows the number
        // 1.
        Notification.Builder builder =
                new Notification.Builder(this)
                        .setContentTitle("Don't forget! ")
                        .setContentText(reminderNote)
                        .setTicker("Don't forget! " + reminderNote)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true)
                        .setSound(defaultNotificationSound)
                        .setVibrate(new long[]{1000, 5000, 1000})
                        .setLights(Color.RED, 3000, 3000)
                        .setContentIntent(pendingIntent)
                        .setNumber(++notificationCount)
                        .addAction(android.R.drawable.ic_menu_view, "View", pendingIntent);

        Notification notification = builder.build();

        // Posting under the reminder id means a second notice for the same reminder replaces the
        // first one instead of stacking.
        notificationManager.notify(reminderId, notification);

        stopSelf();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent.getBooleanExtra("com.pridevio.go.remind.me.service.INTENT_NOTIFICATION", false)) {
            showNotification(intent);
        }

        // A killed instance is not restarted, so onStartCommand never receives a null intent from
        // a restart.
        return Service.START_NOT_STICKY;
    }
}
