/*
 * Receives the reminder alarm's broadcast and posts a notification that opens MainActivity when
 * tapped and then cancels itself. The notification id comes from the intent and is 0 when the
 * extra is absent. On API 26 and later it first makes sure the channel exists and builds the
 * notification with that channel's id.
 */
package com.jaldarel.upperbodyworkouts.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaldarel.upperbodyworkouts.R;
import com.jaldarel.upperbodyworkouts.main_screen.MainActivity;

import app.workout.ReminderScheduler;

/**
 * Target of the reminder alarm: posts the reminder notification, which opens the main screen.
 */
public class NotificationPublisher extends BroadcastReceiver {

    public static final String NOTIFICATION_ID_KEY = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posting with the same id replaces the earlier notification, so repeated alarms without
        // an id keep a single notification with id 0.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID_KEY, 0);
        // Request code 0 and an identical intent each time, so the same PendingIntent is reused.
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent openMainScreen = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        // Notification channels exist only from API 26, and a builder there needs a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReminderScheduler.createNotificationChannel(context);
            builder = new Notification.Builder(context, ReminderScheduler.CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_reminder_text))
                .setContentIntent(openMainScreen)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }
}
