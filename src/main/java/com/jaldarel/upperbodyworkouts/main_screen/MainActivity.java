/*
 * Main screen: a navigation drawer, a three-row list that opens the training screens, and a flow
 * for adding a daily reminder. onCreate sets up the drawer and preferences, opens the database and
 * attaches MainMenuAdapter, whose row taps come back through onRowClick. Adding a reminder goes
 * through notification permission (from Android 13), then exact-alarm access (from Android 14),
 * then a time picker. The permission callback and onResume pick that chain up where the user left
 * it. The drawer also offers results, contact, rating, a sound switch stored in shared
 * preferences, and a progress reset.
 */
package com.jaldarel.upperbodyworkouts.main_screen;

import android.Manifest;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jaldarel.upperbodyworkouts.R;
import com.jaldarel.upperbodyworkouts.exercises_arms.ExercisesArmsActivity;
import com.jaldarel.upperbodyworkouts.exercises_chest.ExercisesChestActivity;
import com.jaldarel.upperbodyworkouts.results.ResultsActivity;
import com.jaldarel.upperbodyworkouts.training_course.TrainingCourseActivity;

import java.util.Calendar;

import app.workout.AdPolicy;
import app.workout.AppRater;
import app.workout.ReminderScheduler;
import app.workout.TrainingDatabase;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, MainMenuAdapter.OnRowClickListener {

    private boolean openedAfterTraining;
    private MainMenuAdapter menuAdapter;
    private RecyclerView recyclerView;

    private SQLiteDatabase database;
    private TrainingDatabase dbHelper;

    private SharedPreferences preferences;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the notification
     * permission answer.
     */
    private final int REQUEST_NOTIFICATION_PERMISSION = 101;

    // Set while the user is sent to the exact alarm settings screen
    private boolean exactAlarmRequested = false;

    /**
     * Below Android 12 this returns false without asking AlarmManager, because
     * canScheduleExactAlarms exists only from that level. Callers check for Android 14 before
     * relying on it.
     */
    private Boolean hasExactAlarmPermission() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S &&
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
    }

    private void openExactAlarmSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        intent.setData(android.net.Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        // The flag is set after the settings screen starts, so onResume knows to continue with the
        // time picker once the user returns.
        exactAlarmRequested = true;
    }

    /**
     * Reached only on Android 13 and up. Without notification permission it asks and stops here,
     * and the answer arrives in onRequestPermissionsResult, which repeats the exact-alarm check
     * below.
     */
    private void checkReminderPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    REQUEST_NOTIFICATION_PERMISSION);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    && !hasExactAlarmPermission()) {
                openExactAlarmSettings();
            } else {
                showTimePicker();
            }
        }
    }

    private void showTimePicker() {
        final Context activity = this;
        int hour, minute;
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);


        // The picker opens at the current hour and minute, in 24-hour mode.
        TimePickerDialog mTimePicker = new TimePickerDialog(this, R.style.TimePicker, new TimePickerDialog.OnTimeSetListener() {

            // The stored flag defaults to true, so the old reminder is also cancelled when the
            // flag was never written.
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Replace a previously scheduled reminder
                if (preferences.getBoolean("isReminderAdded", true))
                    ReminderScheduler.cancelReminder(activity);

                // The calendar keeps today's date and the current seconds and milliseconds; only
                // hour and minute change. For example, picking 07:30 at 18:05:42 gives today at
                // 07:30:42.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendar.set(Calendar.MINUTE, selectedMinute);

                ReminderScheduler.scheduleReminder(activity, calendar);
                // The confirmation is shown right after scheduling.
                AdPolicy.showMessage(findViewById(R.id.main_screen_linear_layout),
                        getString(R.string.reminder_added), getResources().getColor(R.color.colorPrimary));
            }
        },
                hour,
                minute,
                true);

        mTimePicker.show();
    }


    /**
     * Every item closes the drawer afterwards, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_results) {
            startActivity(new Intent(this, ResultsActivity.class));
        } else if (itemId == R.id.nav_contact_us) {
            AdPolicy.contactUs(this);
        } else if (itemId == R.id.nav_rate_app) {
            AdPolicy.rateApp(this);
        } else if (itemId == R.id.nav_add_reminder) {
            // Below Android 13 notifications need no runtime permission, so the time picker opens
            // directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                checkReminderPermission();
            } else {
                showTimePicker();
            }
        } else if (itemId == R.id.nav_reset_progress) {
            showResetProgressDialog(this);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Reads after_training from the launching intent, which is false when the extra is absent.
     * onCreate passes this flag to the rating prompt.
     */
    void initDatabase() {
        dbHelper = TrainingDatabase.getInstance(this);
        database = dbHelper.getWritableDatabase();
        Intent intent = getIntent();
        openedAfterTraining = intent.getBooleanExtra("after_training", false);
    }

    /**
     * Must run before the adapter is attached in onCreate, because it assigns recyclerView and
     * preferences.
     */
    void setupDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar_main_screen);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        toolbar.setNavigationIcon(R.drawable.icon_menu);
        recyclerView = findViewById(R.id.recycler_view_main_screen_training_list);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        MenuItem item = navigationView.getMenu().findItem(R.id.nav_switch_sound);
        // The switch lives in the menu item's action view, and checked means sound is off.
        SwitchCompat soundSwitch = MenuItemCompat.getActionView(item).findViewById(R.id.drawer_switch);

        if (preferences.getBoolean("sound_off", false)) {
            soundSwitch.setChecked(true);
        }
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each change inverts the stored flag instead of copying b. The switch was
                // initialised from the same flag, so both start in step.
                if (preferences.getBoolean("sound_off", false)) {
                    preferences.edit().putBoolean("sound_off", false).apply();
                } else {
                    preferences.edit().putBoolean("sound_off", true).apply();
                }
            }
        });

    }


    /**
     * The positive button clears stored results through the database helper. The negative button
     * does nothing beyond closing the dialog.
     */
    public void showResetProgressDialog(final Context c) {
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_reset_progress_title)
                .titleColorRes(R.color.text_color_title)
                .content(R.string.dialog_reset_progress_desc)
                .contentColorRes(R.color.text_color_description)
                .positiveText(R.string.dialog_reset_yes)
                .positiveColorRes(R.color.text_color_title)
                .negativeText(R.string.dialog_reset_no)
                .negativeColorRes(R.color.text_color_title)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dbHelper.resetResults(database);
                        // Restart the rating prompt's timer as well
                        SharedPreferences preferences = c.getSharedPreferences("apprater", Context.MODE_PRIVATE);
                        // Written to the "apprater" file, which is separate from the default
                        // preferences used for sound and reminders.
                        Long now = System.currentTimeMillis();
                        preferences.edit().putLong("date_first_launch", now).apply();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so that the layout
        // inflates with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This order matters: setupDrawer provides recyclerView and preferences, and initDatabase
        // provides openedAfterTraining for the rating prompt.
        setupDrawer();

        initDatabase();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        menuAdapter = new MainMenuAdapter(this);
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setListener(this);

        AppRater.rateAppIfDue(this, openedAfterTraining);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The chain continues only on a grant. On denial nothing happens, and the user must choose
        // the drawer item again.
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !hasExactAlarmPermission()) {
                openExactAlarmSettings();
            } else {
                showTimePicker();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the exact alarm settings screen with the permission granted
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && exactAlarmRequested && hasExactAlarmPermission()) {
            showTimePicker();
            // The flag is cleared only after the picker opens. If the user returned without
            // granting access, the flag stays set, so a later resume with access granted still
            // opens the picker.
            exactAlarmRequested = false;
        }
    }

    @Override
    public void onRowClick(int position) {
        Intent intent = null;
        // Positions follow MainMenuAdapter's row order: course, arms, chest.
        switch (position) {
            case 0:
                intent = new Intent(this, TrainingCourseActivity.class);
                break;
            case 1:
                intent = new Intent(this, ExercisesArmsActivity.class);
                break;
            case 2:
                intent = new Intent(this, ExercisesChestActivity.class);
                break;
        }
        startActivity(intent);
    }
}
