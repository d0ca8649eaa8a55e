/*
 * Shows the result of a finished workout. The arms and chest repeat counts arrive as intent extras
 * and are shown as text, an animated two-series arc chart and a counting-up total. Unless AdPolicy
 * marks the app ad-free, an interstitial from one of two ad networks is loaded, and leaving the
 * screen shows it before MainActivity opens. The first press of the finish action offers a
 * reminder instead. Accepting it walks through the notification permission and, on newer Android,
 * the exact-alarm setting, then a time picker hands the chosen time to ReminderScheduler.
 * awaitingExactAlarmSettings carries that flow across the trip to system settings and back through
 * onResume.
 */
package com.jaldarel.upperbodyworkouts.training_end;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hookedonplay.decoviewlib.DecoView;
import com.jaldarel.upperbodyworkouts.R;
import com.jaldarel.upperbodyworkouts.main_screen.MainActivity;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.hookedonplay.decoviewlib.charts.EdgeDetail;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.charts.SeriesLabel;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import app.workout.AdPolicy;
import app.workout.ReminderScheduler;

public class EndTrainingActivity extends AppCompatActivity  {

    private DecoView arcView;
    /**
     * Indices returned by addSeries, used to target the chart events in animateChart.
     */
    private int armsSeriesIndex;
    private int chestSeriesIndex;
    private int armsRepeats = 0;
    private int chestRepeats = 0;
    private TextView armsRepeatsView;
    private TextView chestRepeatsView;
    private TextView totalRepeatsView;
    private TextView dateView;

    private SharedPreferences preferences;

    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;

    private final int REQUEST_NOTIFICATION_PERMISSION = 101;
    /**
     * Set when the exact-alarm settings screen is opened and cleared in onResume once the
     * permission is granted and the picker has been shown.
     */
    private boolean awaitingExactAlarmSettings = false;
    private InterstitialAd yandexInterstitial;

    /**
     * Below API 31 this returns false. Both callers only reach it on API 34 or higher.
     */
    private Boolean canScheduleAlarms() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            return alarmManager.canScheduleExactAlarms();
        }
        return false; // fallback for lower versions
    }

    /**
     * Only reached on API 33 or higher, from the reminder dialog. It has three outcomes: request
     * the notification permission (continued in onRequestPermissionsResult), send the user to
     * exact-alarm settings (continued in onResume), or go straight to the time picker.
     */
    private void checkReminderPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.POST_NOTIFICATIONS }, REQUEST_NOTIFICATION_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && !canScheduleAlarms()) {
            openExactAlarmSettings();
        } else {
            showTimePicker(); // permission granted
        }
    }

    /**
     * The series spans 0 to 100, starts at 0 and stays hidden until animateChart's event fills it.
     */
    private void setupArmsChart(){
        SeriesItem armsSeries = new SeriesItem.Builder(getResources().getColor(R.color.colorAccent))
                .setRange(0f, 100f, 0f)
                .setInitialVisibility(false)
                .setLineWidth(dpToPx(26f))
                .setCapRounded(false)
                .addEdgeDetail(new EdgeDetail(EdgeDetail.EdgeType.EDGE_INNER, getResources().getColor(R.color.background), 0.3f))
                .setSeriesLabel(new SeriesLabel.Builder(getString(R.string.results_arms_short))
                        .setColorText(getResources().getColor(R.color.text_color_title))
                        .build())
                .setShowPointWhenEmpty(false)
                .build();

        armsSeriesIndex = arcView.addSeries(armsSeries);
    }

    private void setupChestChart(){
        SeriesItem chestSeries = new SeriesItem.Builder(getResources().getColor(R.color.colorPrimary))
                .setRange(0f, 100f, 0f)
                .setInitialVisibility(false)
                .setLineWidth(dpToPx(26f))
                .setCapRounded(false)
                .addEdgeDetail(new EdgeDetail(EdgeDetail.EdgeType.EDGE_INNER, getResources().getColor(R.color.background), 0.3f))
                .setSeriesLabel(new SeriesLabel.Builder(getString(R.string.results_chest_short))
                        .setColorText(getResources().getColor(R.color.text_color_title))
                        .build())
                .setShowPointWhenEmpty(false)
                .build();

        chestSeriesIndex = arcView.addSeries(chestSeries);
    }

    /**
     * executeReset clears earlier events before new ones are queued. Both arc events and the
     * counter started from the first event's start run for 1000 ms, so they finish together.
     */
    private void animateChart(){
        arcView.executeReset();

        // The arms series always animates to the full 100. Its start also drives the total counter
        // from 0 to armsRepeats + chestRepeats.
        DecoEvent.Builder armsEventBuilder = new DecoEvent.Builder(100)
                .setIndex(armsSeriesIndex)
                .setDuration(1000)
                .setListener(new DecoEvent.ExecuteEventListener() {
                    @Override
                    public void onEventStart(DecoEvent decoEvent){
                        animateCounter(0, (armsRepeats + chestRepeats), totalRepeatsView);
                    }

                    @Override
                    public void onEventEnd(DecoEvent decoEvent) {

                    }

                })
                .setDelay(0);
        arcView.addEvent(armsEventBuilder.build());



        // The value is the arms share of the total in whole percent. For example, 30 arms and 10
        // chest repeats give 30 * 100 / 40 = 75. A zero total gives 0.
        DecoEvent.Builder chestEventBuilder = new DecoEvent.Builder(armsRepeats * 100 / Math.max(1, armsRepeats + chestRepeats))
                .setIndex(chestSeriesIndex)
                .setDuration(1000)
                .setDelay(0);
        arcView.addEvent(chestEventBuilder.build());

    }

    /**
     * Missing extras count as 0. preferences is also loaded here, and trainingCompleted,
     * showReminderDialog and showTimePicker rely on it, so this must run in onCreate before any of
     * them.
     */
    private void populateResults(){
        armsRepeats = getIntent().getIntExtra("total_exercise_arms", 0);
        chestRepeats = getIntent().getIntExtra("total_exercise_chest", 0);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        armsRepeatsView.setText(Integer.toString(armsRepeats));
        chestRepeatsView.setText(Integer.toString(chestRepeats));

        // No locale is given, so day and month names follow the device's default locale.
        DateFormat df = new SimpleDateFormat("EEE dd MMM");
        dateView.setText(df.format(new Date()));
    }

    /**
     * Converts density-independent pixels using the screen density, so 26 dp becomes 52 px at a
     * density of 2.0.
     */
    protected float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    void setupViews(){
        Toolbar toolbar = findViewById(R.id.toolbarEndTraining);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        arcView = findViewById(R.id.dynamicArcView);
        armsRepeatsView = findViewById(R.id.text_view_end_training_arms_repeats);
        chestRepeatsView = findViewById(R.id.text_view_end_training_chest_repeats);
        totalRepeatsView = findViewById(R.id.text_view_end_training_total_repeats);
        dateView = findViewById(R.id.text_view_end_training_today_date);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the task,
     * this one included. after_training tells MainActivity where it was opened from.
     */
    private void openMainScreen(){
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.putExtra("after_training", true);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
    }

    private void openExactAlarmSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        // Set after launching settings so that onResume, on return, can tell this trip apart from
        // an ordinary resume.
        awaitingExactAlarmSettings = true;
    }

    /**
     * admobInterstitial is non-null only while an ad is loaded and unused. Every failure path clears
     * it, so onBackPressed then goes straight to openMainScreen.
     */
    private void loadAdmobInterstitial(){
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, "YOUR_ADMOB_AD_UNIT_ID",
                new com.google.android.gms.ads.AdRequest.Builder().build(),new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                        // Kept until shown. Dismissal and a failure to show both clear it and
                        // continue to the main screen.
                        admobInterstitial = loadedAd;
                        admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override public void onAdClicked() {}
                            @Override public void onAdDismissedFullScreenContent() {
                                admobInterstitial = null;
                                openMainScreen();
                            }
                            @Override public void onAdFailedToShowFullScreenContent(AdError adError) { onAdDismissedFullScreenContent(); }
                            @Override public void onAdImpression() {}
                            @Override public void onAdShowedFullScreenContent() {}
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadError) {
                        admobInterstitial = null;
                    }
                });
    }

    /**
     * The load outcome is only logged. onBackPressed checks isLoaded, so an ad that never loaded
     * just means going straight to the main screen.
     */
    private void loadYandexInterstitial(){
        yandexInterstitial = new InterstitialAd(this);
        yandexInterstitial.setAdUnitId("YOUR_YANDEX_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        yandexInterstitial.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                Log.d("APPTAG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                Log.d("APPTAG", "onAdFailedToLoad");
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdDismissed() {
                // Leaving the screen after a shown ad happens here rather than in onBackPressed,
                // which returned after calling show.
                openMainScreen();
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }

            @Override
            public void onAdClicked() {

            }
        });
        yandexInterstitial.loadAd(adRequest);
    }


    /**
     * Opens a 24-hour picker preset to the current time.
     */
    private void showTimePicker(){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(EndTrainingActivity.this, R.style.TimePicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet( TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                // The default is true, so when the key has never been written any earlier reminder
                // is still cancelled before the new one is scheduled.
                if (preferences.getBoolean("isReminderAdded", true)){
                    ReminderScheduler.cancelReminder(EndTrainingActivity.this);
                }
                // Uses today's date with the picked hour and minute. Seconds and milliseconds are
                // left at the current values.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                ReminderScheduler.scheduleReminder(EndTrainingActivity.this, calendar);
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Counts from min to max over 1000 ms and writes each intermediate value into target.
     */
    public void animateCounter(int min, int max, TextView target) {
        ValueAnimator animator = ValueAnimator.ofInt(min, max);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();
    }

    public void showReminderDialog(){
        new MaterialDialog.Builder(this)
                .title(R.string.end_training_add_reminder_title)
                .titleColorRes(R.color.text_color_title)
                .content(R.string.end_training_add_reminder_content)
                .contentColorRes(R.color.text_color_description)
                .positiveText(R.string.dialog_reset_yes)
                .positiveColorRes(R.color.text_color_title)
                .negativeText(R.string.dialog_reset_no)
                .negativeColorRes(R.color.text_color_title)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // POST_NOTIFICATIONS is a runtime permission from API 33 on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            checkReminderPermission();
                        } else {
                            // Below Android 13 no notification permission has to be requested
                            showTimePicker();
                        }

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .show();
        // Written as soon as the dialog is shown, whatever the answer, so the reminder offer
        // appears only once. Declining just closes the dialog.
        preferences.edit().putBoolean("isRemindMeAsked", true).apply();
    }


    /**
     * The first call shows the reminder dialog and keeps the user on this screen. Later calls
     * leave through the same path as the back button.
     */
    public void trainingCompleted(View v){
        boolean askedForReminder = preferences.getBoolean("isRemindMeAsked", false);

        if (askedForReminder) {
            onBackPressed();
        } else {
            showReminderDialog();
        }
    }

    @Override
    public void onBackPressed() {
        if (AdPolicy.useYandexAds()) {
            // The isAdFree check must come first. yandexInterstitial is only created when ads
            // are not removed, so the short-circuit keeps isLoaded off a null field.
            if (!AdPolicy.isAdFree() && yandexInterstitial.isLoaded()) {
                yandexInterstitial.show();
                return;
            }
        } else {
            // Non-null only while a loaded ad is still unused, as kept up by
            // loadAdmobInterstitial's callbacks.
            if (admobInterstitial != null) {
                admobInterstitial.show(EndTrainingActivity.this);
                return;
            }
        }

        openMainScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_training);

        // Views must be found before populateResults fills them, and both series must exist before
        // animateChart targets their indices.
        setupViews();
        populateResults();
        setupArmsChart();
        setupChestChart();
        animateChart();

        // When ads are removed neither interstitial is created, which onBackPressed relies on.
        if (!AdPolicy.isAdFree()) {
            if (AdPolicy.useYandexAds()) {
                loadYandexInterstitial();
            } else {
                loadAdmobInterstitial();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_NOTIFICATION_PERMISSION) {
            // An empty result array, as when the request is interrupted, or a denial ends the flow
            // without a picker. Index 0 is the only permission requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        && !canScheduleAlarms()) {
                    openExactAlarmSettings();
                } else {
                    showTimePicker();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on the first start and after other interruptions. The flag limits the
        // picker to a return from exact-alarm settings. If the user comes back without granting,
        // the flag stays set, so a later resume after granting still shows the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && awaitingExactAlarmSettings && canScheduleAlarms()) {
            showTimePicker();
            // Cleared so that later resumes do not open the picker again.
            awaitingExactAlarmSettings = false;
        }
    }

}
