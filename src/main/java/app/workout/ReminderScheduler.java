/*
 * Schedules and cancels one reminder alarm that broadcasts to NotificationPublisher, and records
 * whether it is set under "isReminderAdded" in the default preferences. scheduleReminder and
 * cancelReminder build the same PendingIntent (request code 0, same target class), and that match
 * is what lets cancel remove the alarm set earlier. The notification channel is created before
 * each scheduling.
 */
package app.workout;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.jaldarel.upperbodyworkouts.utils.NotificationPublisher;

import java.util.Calendar;

public class ReminderScheduler {

    /**
     * Public so the notification side can post to the channel registered under this id.
     */
    public static String CHANNEL_ID = "examplestudio_upper_body_id";
    private static String CHANNEL_NAME = "Example Studio Upper Body";

    public static void cancelReminder(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        final Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID_KEY, 1);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras. Android 12
        // and later require a mutability flag, which FLAG_IMMUTABLE supplies.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Any exception is swallowed. If cancel throws, the flag is not set to false.
        try {
            manager.cancel(pendingIntent);
            pref.edit().putBoolean("isReminderAdded", false).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Registering a channel with an existing id does not change most of its settings, so this can
     * run before every scheduling.
     */
    public static void createNotificationChannel(Context context) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Vibration pattern: wait 1000 ms, then vibrate 1000 ms.
                notificationChannel.setVibrationPattern(new long[]{1000, 1000});
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);

            }
        }
    }

    public static void scheduleReminder(Context context, Calendar calendar) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        createNotificationChannel(context);

        final Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID_KEY, 1);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Example: the time is set to 07:00 and it is now 09:00, so the trigger moves to 07:00
        // tomorrow. Only one day is ever added.
        if (calendar.getTimeInMillis() - System.currentTimeMillis() < 0) {
            // Alarm time before current time.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }

        AdPolicy.onReminderScheduled(calendar.getTimeInMillis());

        // A one-shot exact alarm that fires even in idle mode. It does not repeat, so each
        // reminder needs a new call here.
        manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        pref.edit().putBoolean("isReminderAdded", true).apply();
    }
}
