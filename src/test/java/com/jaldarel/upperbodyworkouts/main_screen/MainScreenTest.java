/*
 * Exercises the main screen's navigation drawer, reminder scheduling, sound switch, progress reset
 * and rating prompt through Robolectric shadows for alarms, notifications, dialogs and
 * permissions. The drawer helper clicks menu items, idles the main looper, then reads started
 * intents, dialogs, preferences or database rows. The rating tests move date_first_launch in the
 * apprater preferences, relaunch with or without after_training and check whether a new dialog
 * appeared. After each test the default time zone is restored and TrainingDatabases.forget() is
 * called, because some tests shift the zone.
 */
package com.jaldarel.upperbodyworkouts.main_screen;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import com.google.android.material.navigation.NavigationView;
import com.jaldarel.upperbodyworkouts.R;
import com.jaldarel.upperbodyworkouts.results.ResultsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.workout.ReminderScheduler;
import app.workout.TrainingDatabase;
import app.workout.TrainingDatabases;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000;
    /**
     * The store page link both rate paths must open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.jaldarel.upperbodyworkouts";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow wraps the real AlarmManager service, so it sees the alarms the app schedules.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));

    /**
     * Kept so reset can undo setLocalTimeToNoon.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void reset() {
        TimeZone.setDefault(zone);
        TrainingDatabases.forget();
    }

    /**
     * Back first closes the open drawer without finishing. Choosing an item also closes it, after
     * which back finishes the activity.
     */
    @Test
    public void menuButtonOpensDrawerAndBackOrAnItemClosesIt() {
        MainActivity a = open(false);
        View drawer = a.findViewById(R.id.nav_view);
        find(a, R.string.navigation_drawer_open, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        assertTrue(drawer.isShown());
        a.onBackPressed();
        assertFalse(drawer.isShown());
        assertFalse(a.isFinishing());
        find(a, R.string.navigation_drawer_open, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        choose(a, R.id.nav_results);
        assertFalse(drawer.isShown());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Results opens ResultsActivity, contact builds a SENDTO intent with a mailto address from
     * contact_email, and rating opens the store page.
     */
    @Test
    public void drawerItemsOpenResultsEmailAndStorePage() {
        MainActivity a = open(false);
        choose(a, R.id.nav_results);
        assertEquals(ResultsActivity.class.getName(), next().getComponent().getClassName());
        choose(a, R.id.nav_contact_us);
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + a.getString(R.string.contact_email), mail.getDataString());
        choose(a, R.id.nav_rate_app);
        assertEquals(STORE, next().getDataString());
    }

    /**
     * The flow runs in order: notification permission, then an exact-alarm settings intent for
     * this package, then, once exact alarms are allowed and the activity is paused and resumed, a
     * time picker. At local noon, picking 13:00 puts the alarm about one hour ahead. Firing it
     * posts a notification on ReminderScheduler.CHANNEL_ID that reopens MainActivity.
     */
    @Test
    public void addReminderAsksPermissionsSchedulesTodayAndNotifies() {
        setLocalTimeToNoon();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        choose(a, R.id.nav_add_reminder);
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(POST_NOTIFICATIONS, r.requestedPermissions[0]);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent settings = next();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        c.pause().resume();
        pickTime(13);
        assertEquals(1, hoursToAlarm());
        assertNotNull(find(a, R.string.reminder_added, View.FIND_VIEWS_WITH_TEXT));

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(ReminderScheduler.CHANNEL_ID, n.getChannelId());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * On denial the only started intent is the permission request itself; no picker appears and
     * nothing is scheduled.
     */
    @Test
    public void refusedNotificationPermissionEndsTheReminderFlow() {
        MainActivity a = open(false);
        choose(a, R.id.nav_add_reminder);
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        assertNull(next());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * At noon 13:00 is one hour ahead. 11:00 has already passed, so it moves to tomorrow, 23 hours
     * ahead, and replaces the first alarm rather than adding a second.
     */
    @Test
    public void pastTimeMovesADayAndReplacesTheEarlierReminder() {
        setLocalTimeToNoon();
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity a = open(false);
        choose(a, R.id.nav_add_reminder);
        pickTime(13);
        choose(a, R.id.nav_add_reminder);
        pickTime(11);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(23, hoursToAlarm());
    }

    /**
     * The switch shows sound_off as checked, and each click flips the stored value.
     */
    @Test
    public void soundSwitchFollowsAndFlipsSoundOff() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("sound_off", true).commit();
        Switch sound = open(false).findViewById(R.id.drawer_switch);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(prefs.getBoolean("sound_off", true));
        sound.performClick();
        assertTrue(prefs.getBoolean("sound_off", false));
    }

    @Test
    public void resetProgressYesClearsResultsAndRestartsRatingTimerNoKeepsThem() {
        MainActivity a = open(false);
        SQLiteDatabase db = TrainingDatabase.getInstance(a).getWritableDatabase();
        ContentValues values = new ContentValues();
        // Every results column except day is set to 1 in every row.
        for (String column : db.rawQuery("SELECT * FROM results", null).getColumnNames()) {
            if (!column.equals("day")) values.put(column, 1);
        }
        db.update("results", values, null, null);
        ContentValues record = new ContentValues();
        record.put("exercise_arms", 5);
        db.insert("results_arms_chest", null, record);
        rater().edit().putLong("date_first_launch", 1).commit();
        choose(a, R.id.nav_reset_progress);
        press(DialogAction.NEGATIVE);
        // A negative answer keeps the data. results has 30 rows and twelve summed columns, giving
        // 360, plus one results_arms_chest row makes 361. The rating timer is untouched.
        assertEquals(30 * 12 + 1, progress(db));
        assertEquals(1, rater().getLong("date_first_launch", 0));
        long before = System.currentTimeMillis();
        choose(a, R.id.nav_reset_progress);
        // A positive answer zeroes all the sums but keeps the 30 results rows, and restarts
        // date_first_launch at the current time or later.
        press(DialogAction.POSITIVE);
        assertEquals(0, progress(db));
        assertEquals(30, DatabaseUtils.queryNumEntries(db, "results"));
        assertTrue(rater().getLong("date_first_launch", 0) >= before);
    }

    /**
     * The first launch never prompts. A second launch 25 hours later prompts, and rating opens the
     * store page. After that no prompt shows and the third launch leaves launch_count at 2.
     */
    @Test
    public void ratePromptShowsOnSecondLaunchADayLaterAndRateStopsIt() {
        assertNull(launch(true));
        firstLaunchAgo(25);
        assertNotNull(launch(true));
        press(DialogAction.POSITIVE);
        assertEquals(STORE, next().getDataString());
        assertNull(launch(true));
        assertEquals(2, rater().getLong("launch_count", 0));
    }

    /**
     * "Later" stops the prompt on the very next launch, but it shows again once the first launch
     * is a day back. "No thanks" stops it even then and starts no activity.
     */
    @Test
    public void laterAsksAgainADayLaterAndNoThanksStopsIt() {
        rater().edit().putLong("launch_count", 1).commit();
        firstLaunchAgo(25);
        assertNotNull(launch(true));
        press(DialogAction.NEUTRAL);
        assertNull(launch(true));
        firstLaunchAgo(25);
        assertNotNull(launch(true));
        press(DialogAction.NEGATIVE);
        firstLaunchAgo(25);
        assertNull(launch(true));
        assertNull(next());
    }

    /**
     * No prompt on the first launch, under a day, without after_training, or with dontshowagain
     * set. Four launches leave launch_count at 3, so the opted-out launch is not counted.
     */
    @Test
    public void noPromptOnFirstLaunchUnderADayWithoutTrainingOrOptedOut() {
        firstLaunchAgo(25);
        assertNull(launch(true));
        firstLaunchAgo(23);
        assertNull(launch(true));
        firstLaunchAgo(25);
        assertNull(launch(false));
        rater().edit().putBoolean("dontshowagain", true).commit();
        assertNull(launch(true));
        assertEquals(3, rater().getLong("launch_count", 0));
    }

    private MainActivity open(boolean afterTraining) {
        // after_training is the extra that lets the rating prompt appear.
        Intent intent = new Intent(app, MainActivity.class).putExtra("after_training", afterTraining);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Opens the main screen and answers the dialog it showed, if any. */
    private Dialog launch(boolean afterTraining) {
        // A dialog from an earlier launch would still be the latest one, so only a change counts
        // as a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        open(afterTraining);
        Dialog after = ShadowDialog.getLatestDialog();
        return after == before ? null : after;
    }

    private void choose(MainActivity a, int itemId) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            // Menu item i is clicked through the NavigationView's child i, so this relies on the
            // children following menu order.
            if (nav.getMenu().getItem(i).getItemId() == itemId) nav.getChildAt(i).performClick();
        }
        // Idling runs the work the click posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    private static void pickTime(int hour) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute is always 0; the main looper is idled afterwards so scheduling finishes.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(MainActivity a, int textRes, int how) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(textRes), how);
        // Gives null when nothing matches, so callers can assert presence with assertNotNull.
        return found.isEmpty() ? null : found.get(0);
    }

    private Intent next() {
        // Reads the application's queue, which also catches intents started outside the activity,
        // and removes what it returns.
        return shadowOf(app).getNextStartedActivity();
    }

    private long hoursToAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> list = alarms.getScheduledAlarms();
        // Rounds to the nearest hour, so a small drift since scheduling does not change the
        // result; a 13:00 alarm set at about noon gives 1.
        return Math.round((list.get(0).triggerAtTime - System.currentTimeMillis()) / (double) HOUR);
    }

    /** The app reads the real clock: a time zone in which it is about noon now keeps picked times off midnight. */
    private static void setLocalTimeToNoon() {
        // The offset is noon minus the milliseconds since UTC midnight, cut to whole minutes. At
        // 09:30 UTC it is +2.5 h; at 15:00 UTC it is -3 h.
        long utcOfDay = System.currentTimeMillis() % (24 * HOUR);
        TimeZone.setDefault(new SimpleTimeZone((int) ((12 * HOUR - utcOfDay) / 60000 * 60000), "Noon"));
    }

    private SharedPreferences rater() {
        // Mode 0 is private.
        return app.getSharedPreferences("apprater", 0);
    }

    private void firstLaunchAgo(int hours) {
        // Moves the recorded first launch back by the given number of hours, so 25 means more than
        // a day ago and 23 means less.
        rater().edit().putLong("date_first_launch", System.currentTimeMillis() - hours * HOUR).commit();
    }

    /**
     * The results_arms_chest row count plus every results value in all columns after the first,
     * which skips the day column.
     */
    private static long progress(SQLiteDatabase db) {
        long sum = DatabaseUtils.queryNumEntries(db, "results_arms_chest");
        try (Cursor c = db.rawQuery("SELECT * FROM results", null)) {
            while (c.moveToNext()) {
                for (int i = 1; i < c.getColumnCount(); i++) sum += c.getLong(i);
            }
        }
        return sum;
    }
}
