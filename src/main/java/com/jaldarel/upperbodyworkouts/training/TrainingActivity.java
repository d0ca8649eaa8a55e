/*
 * Runs one workout session on screen: it loads either the day's plan or an arms-only or chest-only
 * plan, then steps through the exercises. Each exercise plays a timed two-image animation with
 * sounds, and a rest follows it. Each finished exercise is saved to SQLite, and the session ends
 * on the end screen, possibly after a full-screen ad. onCreate calls loadSettings, initViews,
 * initProgress, showExercise and showSummaryDialog in that order, since each relies on fields the
 * one before sets. The start button drives play and pause: startWorkoutTimer runs the overall
 * clock plus a five-second pre-countdown, which hands over to startExercisePhase, whose finish
 * saves progress and starts a rest via startRecovery, whose end starts the next pre-countdown.
 * Fields such as currentExercise, repCount, restCount, paused, exiting and recovering carry the
 * state between these timer and animator callbacks.
 */
package com.jaldarel.upperbodyworkouts.training;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.jaldarel.upperbodyworkouts.R;
import com.jaldarel.upperbodyworkouts.training_end.EndTrainingActivity;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.workout.AdPolicy;
import app.workout.TrainingDatabase;
import app.workout.TrainingLoader;

import model.TrainingConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds every timer, the rest animator and the sound objects as fields; onBackPressed, onPause and
 * onDestroy each stop or release some of them.
 */
public class TrainingActivity extends AppCompatActivity {

    /**
     * Writable handle from the TrainingDatabase helper, opened in loadSettings and again in
     * loadSavedExercises; saveProgress and hasResultToday query and write through it.
     */
    private SQLiteDatabase database;
    /**
     * Length of one rest in seconds; it sets the animator duration in startRecovery and the rest
     * share of the time sums in initProgress and pauseTraining.
     */
    private final int restSeconds = 30;
    /**
     * Rests still to come. initProgress sets it to the exercises left minus one, and startRecovery
     * lowers it by one as each rest begins, so a pause during a rest already leaves that rest out
     * of the time left.
     */
    private int restCount;

    /**
     * Overall session clock shown in timerText; null means it is not running, which the start
     * button reads as stopped or paused.
     */
    private CountDownTimer workoutTimer;
    /**
     * Timer for the reps of the current exercise; it is set to null on finish, on pause and on
     * back, so startExercisePhase can tell whether to start or stop.
     */
    private CountDownTimer exercisePhaseTimer;
    private CountDownTimer vibrateTimerCountdown;
    private ArrayList<Integer> exerciseIds; //Exercise ids of the current training
    /**
     * 1-based; a value above exerciseIds.size() means the session is complete, which the start
     * button checks to switch to its done behaviour.
     */
    private int currentExercise = 1; //Current exercise order number

    private TextView counterText;
    private TextView titleText;
    private TextView timerText;
    private TextView descriptionText;
    private Button startButton;
    private ImageView exerciseImage;
    /**
     * Milliseconds of exercise and rest time left, not counting the five-second pre-countdowns;
     * set by initProgress and recomputed by pauseTraining.
     */
    private int workoutMillis;
    /**
     * True after the user pauses; onAnimationEnd checks it so that a rest cut short does not start
     * a countdown by itself.
     */
    private boolean paused;
    /**
     * Set by onBackPressed; the ad dismiss callbacks then finish the activity instead of opening
     * the end screen, and onAnimationEnd skips the next countdown.
     */
    private boolean exiting;

    private SoundPool soundPool;
    /**
     * Read from the sound_off preference; checked before the rep sounds and the rest tick track
     * play.
     */
    private boolean soundOff;
    // Training modes.
    private final int modeAll = 0;
    private final int modeArms = 1;
    private final int modeChest = 2;

    private SharedPreferences prefs;
    /**
     * One of modeAll, modeArms or modeChest, chosen in loadSettings from the training_mode extra.
     */
    private int mode;

    /**
     * Day number from the training_day extra; modeAll uses it as the key of its results row and
     * loads the plan with index day - 1.
     */
    private int day;
    /**
     * Running arms and chest counts written to the database: the day's results row in modeAll,
     * today's results_arms_chest row in the other modes.
     */
    private int totalArms = 0;
    private int totalChest  = 0;
    /**
     * Progress of the day in modeAll, stepping through 0, 15, 30, 45, 60, 75 and 100; initProgress
     * maps it to the exercise to resume at.
     */
    private int percentDone;
    /**
     * Reps done in this visit only, in modeAll; getSessionTotals sends these rather than the
     * stored day totals.
     */
    private int sessionArms = 0;
    private int sessionChest = 0;
    private TrainingConfig trainingModel;
    /**
     * Stored date value of today's results_arms_chest row, kept as a string to build the update
     * filter in saveProgress.
     */
    private String recordDate;

    private TrainingDatabase dbHelper;

    private LinearProgressIndicator recoveryProgress;
    /**
     * Kept as a field so pauseTraining and onBackPressed can cancel a running rest.
     */
    private ValueAnimator animator;
    /**
     * Rep target of the current exercise, reset from exerciseRepeats by showExercise; the default
     * only holds until the first call.
     */
    private int repsPerExercise = 25;
    /**
     * Reps finished in the current exercise; advanceAnimationFrame raises it and wraps it to zero
     * at repsPerExercise, and the time sums subtract it.
     */
    private int repCount;
    /**
     * True while the rest animator runs; pauseTraining uses it to turn a tap during a rest into
     * skipping the rest.
     */
    private boolean recovering;
    /**
     * Sound ids filled by initSounds in this order: the two rep-phase sounds, then the regular and
     * the final countdown beep.
     */
    private int [] soundIds;
    /**
     * Tick track played during rests; it stays null if loading failed, and onPause and
     * onBackPressed release it and set it to null.
     */
    private MediaPlayer player;
    /**
     * Rep count of each exercise, parallel to exerciseIds; every time sum counts each rep as 4
     * seconds.
     */
    private ArrayList<Integer> exerciseRepeats;
    /**
     * Only one interstitial kind is loaded per session, as AdPolicy.useYandexAds picks; this one
     * is created and loaded at once, and callers check isLoaded before showing it.
     */
    private InterstitialAd yandexInterstitial;
    /**
     * Non-null only between a successful load and the ad closing or failing to show, so a null
     * check is enough to decide whether to show it.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * Number shown by the pre-countdown; it counts down from 4, and startPreCountdown resets it to
     * 4 when the countdown ends.
     */
    private int countdownTicks = 4;

    /**
     * One of the three banner values below, as showBanner and openBannerAppPage read it.
     */
    private int bannerType;
    /**
     * Fallback image that showBanner fills when the AdMob banner fails to load, and that a loaded
     * banner hides again.
     */
    private ImageView bannerImage;
    private final int bannerLoseWeight = 1;
    private final int bannerButtLegs = 2;
    private final int bannerAbs = 3;

    /**
     * All 41 descriptions, indexed by exercise id minus one.
     */
    private ArrayList<String> exerciseDescriptions;

    /**
     * Called once per second by the exercise phase timer with its frame count. Frame 2 counts a
     * rep and shows the second image; frame 4 shows the first image again and returns true so the
     * caller sets the frame to 0. From 0 the frames run 1, 2, 3, 4, so after the first rep (the
     * very first tick already lands on frame 2) each rep takes 4 ticks, which matches the 4
     * seconds per rep used in every time sum.
     */
    private boolean advanceAnimationFrame(int frame, int[] ids) {
        // Transit to second part of current exercise. Playing sound.
        if (frame == 2) {
            repCount++;
            // The display counts down: with 25 reps the first rep shows 24 and the 25th shows 0.
            if (repCount <= repsPerExercise) {
                counterText.setText(Integer.toString(repsPerExercise - repCount));
            }
            // Wrapping to zero at the last rep means pauseTraining and startWorkoutTimer subtract
            // nothing for an exercise that has already finished.
            if (repCount == repsPerExercise) {
                repCount = 0;
            }
            // ids[1] is the second pose from getExerciseImages.
            Glide.with(getApplicationContext()).
                    load(ids[1]).
                    into(exerciseImage);
            if (!soundOff) {
                soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
            }

            return false;
        }
        // Transit to first part of current exercise. Сhanging period.
        // Return true for tick counter reset.
        if (frame == 4) {
            Glide.with(getApplicationContext()).
                    load(ids[0]).
                    into(exerciseImage);
            if (!soundOff) {
                soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
            }
            return true;
        }
        // Frames 1 and 3 only let a second pass.
        return false;
    }

    /**
     * Get exercise totals to send it to congratulations screen.
     */
    private int[] getSessionTotals() {
        // Returns {arms, chest}. In modeAll it reports only this visit's reps; in the
        // single-muscle modes it reports today's stored totals, which saveProgress has already
        // raised.
        int arms;
        int chest;
        if (mode == modeAll) {
            arms = sessionArms;
            chest = sessionChest;
        } else {
            arms = totalArms;
            chest = totalChest;
        }
        return new int[]{arms, chest};
    }

    // Load tick/tock player.
    private void loadTickPlayer() {
        // MediaPlayer.create returns a player that is already prepared, so startRecovery can start
        // it without a prepare call.
        player = MediaPlayer.create(this, R.raw.tick_tock);
    }

    /**
     * Load saved exercise results, percent done and totals for the current day.
     *
     * @return Saved exercise results
     */
    private ArrayList<Integer> loadSavedExercises() {
        // Each matching row adds six entries in column order, and the scalar fields end with that
        // row's values; if no row matches, the list stays empty and the fields keep their values.
        ArrayList<Integer> list = new ArrayList<>();
        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query("results", null,
                "day = " + Integer.toString(day), null,
                null, null, null);
        if (cursor.moveToFirst()) {
            int indexExercise1 = cursor.getColumnIndex("exercise_1");
            int indexExercise2 = cursor.getColumnIndex("exercise_2");
            int indexExercise3 = cursor.getColumnIndex("exercise_3");
            int indexExercise4 = cursor.getColumnIndex("exercise_4");
            int indexExercise5 = cursor.getColumnIndex("exercise_5");
            int indexExercise6 = cursor.getColumnIndex("exercise_6");
            int indexExerciseArms = cursor.getColumnIndex("total_exercise_arms");
            int indexExerciseChest = cursor.getColumnIndex("total_exercise_chest");
            int indexPercentDone = cursor.getColumnIndex("percent_done");
            do {
                list.add(cursor.getInt(indexExercise1));
                list.add(cursor.getInt(indexExercise2));
                list.add(cursor.getInt(indexExercise3));
                list.add(cursor.getInt(indexExercise4));
                list.add(cursor.getInt(indexExercise5));
                list.add(cursor.getInt(indexExercise6));
                percentDone = cursor.getInt(indexPercentDone);
                totalArms = cursor.getInt(indexExerciseArms);
                totalChest = cursor.getInt(indexExerciseChest);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    // Each exercise have 2 images. This function defines these images.
    private int[] getExerciseImages(int exerciseNumber) {
        int[] tempImages = new int[2];
        switch (exerciseNumber) {
            case 1:
                tempImages[0] = R.drawable.exc_arms_1_part_1;
                tempImages[1] = R.drawable.exc_arms_1_part_2;
                break;
            case 2:
                tempImages[0] = R.drawable.exc_arms_2_part_1;
                tempImages[1] = R.drawable.exc_arms_2_part_2;
                break;
            case 3:
                tempImages[0] = R.drawable.exc_arms_3_part_1;
                tempImages[1] = R.drawable.exc_arms_3_part_2;
                break;
            case 4:
                tempImages[0] = R.drawable.exc_arms_4_part_1;
                tempImages[1] = R.drawable.exc_arms_4_part_2;
                break;
            case 5:
                tempImages[0] = R.drawable.exc_arms_5_part_1;
                tempImages[1] = R.drawable.exc_arms_5_part_2;
                break;
            case 6:
                tempImages[0] = R.drawable.exc_arms_6_part_1;
                tempImages[1] = R.drawable.exc_arms_6_part_2;
                break;
            case 7:
                tempImages[0] = R.drawable.exc_arms_7_part_1;
                tempImages[1] = R.drawable.exc_arms_7_part_2;
                break;
            case 8:
                tempImages[0] = R.drawable.exc_arms_8_part_1;
                tempImages[1] = R.drawable.exc_arms_8_part_2;
                break;
            case 9:
                tempImages[0] = R.drawable.exc_arms_9_part_1;
                tempImages[1] = R.drawable.exc_arms_9_part_2;
                break;
            case 10:
                tempImages[0] = R.drawable.exc_arms_10_part_1;
                tempImages[1] = R.drawable.exc_arms_10_part_2;
                break;
            case 11:
                tempImages[0] = R.drawable.exc_arms_11_part_1;
                tempImages[1] = R.drawable.exc_arms_11_part_2;
                break;
            case 12:
                tempImages[0] = R.drawable.exc_arms_12_part_1;
                tempImages[1] = R.drawable.exc_arms_12_part_2;
                break;
            case 13:
                tempImages[0] = R.drawable.exc_arms_13_part_1;
                tempImages[1] = R.drawable.exc_arms_13_part_2;
                break;
            case 14:
                tempImages[0] = R.drawable.exc_arms_14_part_1;
                tempImages[1] = R.drawable.exc_arms_14_part_2;
                break;
            case 15:
                tempImages[0] = R.drawable.exc_arms_15_part_1;
                tempImages[1] = R.drawable.exc_arms_15_part_2;
                break;
            case 16:
                tempImages[0] = R.drawable.exc_arms_16_part_1;
                tempImages[1] = R.drawable.exc_arms_16_part_2;
                break;
            case 17:
                tempImages[0] = R.drawable.exc_arms_17_part_1;
                tempImages[1] = R.drawable.exc_arms_17_part_2;
                break;
            case 18:
                tempImages[0] = R.drawable.exc_arms_18_part_1;
                tempImages[1] = R.drawable.exc_arms_18_part_2;
                break;
            case 19:
                tempImages[0] = R.drawable.exc_arms_19_part_1;
                tempImages[1] = R.drawable.exc_arms_19_part_2;
                break;
            case 20:
                tempImages[0] = R.drawable.exc_arms_20_part_1;
                tempImages[1] = R.drawable.exc_arms_20_part_2;
                break;
            case 21:
                tempImages[0] = R.drawable.exc_arms_21_part_1;
                tempImages[1] = R.drawable.exc_arms_21_part_2;
                break;
            case 22:
                tempImages[0] = R.drawable.exc_arms_22_part_1;
                tempImages[1] = R.drawable.exc_arms_22_part_2;
                break;
            case 23:
                tempImages[0] = R.drawable.exc_arms_23_part_1;
                tempImages[1] = R.drawable.exc_arms_23_part_2;
                break;
            case 24:
                tempImages[0] = R.drawable.exc_arms_24_part_1;
                tempImages[1] = R.drawable.exc_arms_24_part_2;
                break;
            case 25:
                tempImages[0] = R.drawable.exc_chest_1_part_1;
                tempImages[1] = R.drawable.exc_chest_1_part_2;
                break;
            case 26:
                tempImages[0] = R.drawable.exc_chest_2_part_1;
                tempImages[1] = R.drawable.exc_chest_2_part_2;
                break;
            case 27:
                tempImages[0] = R.drawable.exc_chest_3_part_1;
                tempImages[1] = R.drawable.exc_chest_3_part_2;
                break;
            case 28:
                tempImages[0] = R.drawable.exc_chest_4_part_1;
                tempImages[1] = R.drawable.exc_chest_4_part_2;
                break;
            case 29:
                tempImages[0] = R.drawable.exc_chest_5_part_1;
                tempImages[1] = R.drawable.exc_chest_5_part_2;
                break;
            case 30:
                tempImages[0] = R.drawable.exc_chest_6_part_1;
                tempImages[1] = R.drawable.exc_chest_6_part_2;
                break;
            case 31:
                tempImages[0] = R.drawable.exc_chest_7_part_1;
                tempImages[1] = R.drawable.exc_chest_7_part_2;
                break;
            case 32:
                tempImages[0] = R.drawable.exc_chest_8_part_1;
                tempImages[1] = R.drawable.exc_chest_8_part_2;
                break;
            case 33:
                tempImages[0] = R.drawable.exc_chest_9_part_1;
                tempImages[1] = R.drawable.exc_chest_9_part_2;
                break;
            case 34:
                tempImages[0] = R.drawable.exc_chest_10_part_1;
                tempImages[1] = R.drawable.exc_chest_10_part_2;
                break;
            case 35:
                tempImages[0] = R.drawable.exc_chest_11_part_1;
                tempImages[1] = R.drawable.exc_chest_11_part_2;
                break;
            case 36:
                tempImages[0] = R.drawable.exc_chest_12_part_1;
                tempImages[1] = R.drawable.exc_chest_12_part_2;
                break;
            case 37:
                tempImages[0] = R.drawable.exc_chest_13_part_1;
                tempImages[1] = R.drawable.exc_chest_13_part_2;
                break;
            case 38:
                tempImages[0] = R.drawable.exc_chest_14_part_1;
                tempImages[1] = R.drawable.exc_chest_14_part_2;
                break;
            case 39:
                tempImages[0] = R.drawable.exc_chest_15_part_1;
                tempImages[1] = R.drawable.exc_chest_15_part_2;
                break;
            case 40:
                tempImages[0] = R.drawable.exc_chest_16_part_1;
                tempImages[1] = R.drawable.exc_chest_16_part_2;
                break;
            case 41:
                tempImages[0] = R.drawable.exc_chest_17_part_1;
                tempImages[1] = R.drawable.exc_chest_17_part_2;
                break;
            default:
                tempImages[0] = R.drawable.exc_arms_1_part_1;
                tempImages[1] = R.drawable.exc_arms_1_part_2;
        }
        return tempImages;
    }

    /**
     * Index i holds the text for exercise id i + 1, so this order must match getExerciseImages and
     * getExerciseNames.
     */
    private ArrayList<String> getExerciseDescriptions() {
        return new ArrayList<>(Arrays.asList(
                getString(R.string.exercise_arms_description_1),
                getString(R.string.exercise_arms_description_2),
                getString(R.string.exercise_arms_description_3),
                getString(R.string.exercise_arms_description_4),
                getString(R.string.exercise_arms_description_5),
                getString(R.string.exercise_arms_description_6),
                getString(R.string.exercise_arms_description_7),
                getString(R.string.exercise_arms_description_8),
                getString(R.string.exercise_arms_description_9),
                getString(R.string.exercise_arms_description_10),
                getString(R.string.exercise_arms_description_11),
                getString(R.string.exercise_arms_description_12),
                getString(R.string.exercise_arms_description_13),
                getString(R.string.exercise_arms_description_14),
                getString(R.string.exercise_arms_description_15),
                getString(R.string.exercise_arms_description_16),
                getString(R.string.exercise_arms_description_17),
                getString(R.string.exercise_arms_description_18),
                getString(R.string.exercise_arms_description_19),
                getString(R.string.exercise_arms_description_20),
                getString(R.string.exercise_arms_description_21),
                getString(R.string.exercise_arms_description_22),
                getString(R.string.exercise_arms_description_23),
                getString(R.string.exercise_arms_description_24),
                getString(R.string.exercise_chest_description_1),
                getString(R.string.exercise_chest_description_2),
                getString(R.string.exercise_chest_description_3),
                getString(R.string.exercise_chest_description_4),
                getString(R.string.exercise_chest_description_5),
                getString(R.string.exercise_chest_description_6),
                getString(R.string.exercise_chest_description_7),
                getString(R.string.exercise_chest_description_8),
                getString(R.string.exercise_chest_description_9),
                getString(R.string.exercise_chest_description_10),
                getString(R.string.exercise_chest_description_11),
                getString(R.string.exercise_chest_description_12),
                getString(R.string.exercise_chest_description_13),
                getString(R.string.exercise_chest_description_14),
                getString(R.string.exercise_chest_description_15),
                getString(R.string.exercise_chest_description_16),
                getString(R.string.exercise_chest_description_17)
        ));
    }

    /**
     * Builds all 41 names in id order, then keeps only those from the current exercise to the end,
     * looking up id - 1 for each. For example, at exercise 3 of a six-exercise plan it returns
     * four names.
     */
    private ArrayList<String> getExerciseNames() {
        ArrayList<String> allNames = new ArrayList<>(Arrays.asList(
                getString(R.string.exercise_arms_name_1),
                getString(R.string.exercise_arms_name_2),
                getString(R.string.exercise_arms_name_3),
                getString(R.string.exercise_arms_name_4),
                getString(R.string.exercise_arms_name_5),
                getString(R.string.exercise_arms_name_6),
                getString(R.string.exercise_arms_name_7),
                getString(R.string.exercise_arms_name_8),
                getString(R.string.exercise_arms_name_9),
                getString(R.string.exercise_arms_name_10),
                getString(R.string.exercise_arms_name_11),
                getString(R.string.exercise_arms_name_12),
                getString(R.string.exercise_arms_name_13),
                getString(R.string.exercise_arms_name_14),
                getString(R.string.exercise_arms_name_15),
                getString(R.string.exercise_arms_name_16),
                getString(R.string.exercise_arms_name_17),
                getString(R.string.exercise_arms_name_18),
                getString(R.string.exercise_arms_name_19),
                getString(R.string.exercise_arms_name_20),
                getString(R.string.exercise_arms_name_21),
                getString(R.string.exercise_arms_name_22),
                getString(R.string.exercise_arms_name_23),
                getString(R.string.exercise_arms_name_24),
                getString(R.string.exercise_chest_name_1),
                getString(R.string.exercise_chest_name_2),
                getString(R.string.exercise_chest_name_3),
                getString(R.string.exercise_chest_name_4),
                getString(R.string.exercise_chest_name_5),
                getString(R.string.exercise_chest_name_6),
                getString(R.string.exercise_chest_name_7),
                getString(R.string.exercise_chest_name_8),
                getString(R.string.exercise_chest_name_9),
                getString(R.string.exercise_chest_name_10),
                getString(R.string.exercise_chest_name_11),
                getString(R.string.exercise_chest_name_12),
                getString(R.string.exercise_chest_name_13),
                getString(R.string.exercise_chest_name_14),
                getString(R.string.exercise_chest_name_15),
                getString(R.string.exercise_chest_name_16),
                getString(R.string.exercise_chest_name_17)
        ));
        ArrayList<String> currentNames = new ArrayList<>();
        for (int i = currentExercise - 1; i < exerciseIds.size(); i++) {
            currentNames.add(allNames.get(exerciseIds.get(i) - 1));
        }
        return currentNames;
    }

    /**
     * Slices the same way as getExerciseNames, so the dialog's name, preview and count lists line
     * up index by index.
     */
    private ArrayList<Integer> getExercisePreviews() {
        ArrayList<Integer> allPreviews = new ArrayList<>(Arrays.asList(
                R.drawable.preview_arms_1,
                R.drawable.preview_arms_2,
                R.drawable.preview_arms_3,
                R.drawable.preview_arms_4,
                R.drawable.preview_arms_5,
                R.drawable.preview_arms_6,
                R.drawable.preview_arms_7,
                R.drawable.preview_arms_8,
                R.drawable.preview_arms_9,
                R.drawable.preview_arms_10,
                R.drawable.preview_arms_11,
                R.drawable.preview_arms_12,
                R.drawable.preview_arms_13,
                R.drawable.preview_arms_14,
                R.drawable.preview_arms_15,
                R.drawable.preview_arms_16,
                R.drawable.preview_arms_17,
                R.drawable.preview_arms_18,
                R.drawable.preview_arms_19,
                R.drawable.preview_arms_20,
                R.drawable.preview_arms_21,
                R.drawable.preview_arms_22,
                R.drawable.preview_arms_23,
                R.drawable.preview_arms_24,
                R.drawable.preview_chest_1,
                R.drawable.preview_chest_2,
                R.drawable.preview_chest_3,
                R.drawable.preview_chest_4,
                R.drawable.preview_chest_5,
                R.drawable.preview_chest_6,
                R.drawable.preview_chest_7,
                R.drawable.preview_chest_8,
                R.drawable.preview_chest_9,
                R.drawable.preview_chest_10,
                R.drawable.preview_chest_11,
                R.drawable.preview_chest_12,
                R.drawable.preview_chest_13,
                R.drawable.preview_chest_14,
                R.drawable.preview_chest_15,
                R.drawable.preview_chest_16,
                R.drawable.preview_chest_17
        ));
        ArrayList<Integer> currentPreviews = new ArrayList<>();
        for (int i = currentExercise - 1; i < exerciseIds.size(); i++) {
            currentPreviews.add(allPreviews.get(exerciseIds.get(i) - 1));
        }
        return currentPreviews;
    }

    /**
     * Scans every results_arms_chest row and compares its stored millisecond date with today by
     * year and day of year in the device's default time zone.
     */
    private boolean hasResultToday() {
        boolean hasResultToday = false;

        Cursor cursor = database.query("results_arms_chest", null,
                null, null, null, null, null);
        Calendar calendarToday = Calendar.getInstance();
        Calendar calendarFromDatabase = Calendar.getInstance();
        long dateFromDatabase;

        calendarToday.setTime(new Date());
        if (cursor.moveToFirst()) {
            int indexExerciseDate = cursor.getColumnIndex("date");
            int indexExerciseArms = cursor.getColumnIndex("exercise_arms");
            int indexExerciseChest = cursor.getColumnIndex("exercise_chest");

            do {
                dateFromDatabase = cursor.getLong(indexExerciseDate);
                calendarFromDatabase.setTime(new Date(dateFromDatabase));
                if ((calendarToday.get(Calendar.YEAR) == calendarFromDatabase.get(Calendar
                        .YEAR)) && (calendarToday.get(Calendar.DAY_OF_YEAR) ==
                        calendarFromDatabase.get(Calendar.DAY_OF_YEAR))) {
                    recordDate = cursor.getString(indexExerciseDate);
                    totalArms = cursor.getInt(indexExerciseArms);
                    totalChest = cursor.getInt(indexExerciseChest);
                    hasResultToday = true;
                } else {
                    totalArms = 0;
                    totalChest = 0;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hasResultToday;
    }

    private void showBanner() {
        // Show the current banner and store the next one for later.
        int nextBanner;
        // The rotation runs lose weight, butt and legs, abs, then back to the start. The next type
        // goes to the banner preference for the following session, while bannerType stays on the
        // banner shown, so openBannerAppPage opens the matching page.
        if (bannerType == bannerLoseWeight) {
            bannerImage.setImageResource(R.drawable.banner_lose_weight);
            nextBanner = bannerButtLegs;
        } else if (bannerType == bannerButtLegs) {
            bannerImage.setImageResource(R.drawable.banner_butt_legs);
            nextBanner = bannerAbs;
        } else if (bannerType == bannerAbs) {
            bannerImage.setImageResource(R.drawable.banner_abs);
            nextBanner = bannerLoseWeight;
        } else {
            // An unknown stored value shows the lose weight banner and stores that same type as
            // next.
            bannerImage.setImageResource(R.drawable.banner_lose_weight);
            nextBanner = bannerLoseWeight;
        }
        prefs.edit().putInt("banner", nextBanner).apply();
        bannerImage.setVisibility(View.VISIBLE);
    }

    private void openEndScreen(boolean isAdShowed) {
        // The totals come from getSessionTotals, and isAdShowed tells EndTrainingActivity whether
        // an ad preceded it; this activity is not finished here.
        int[] exerciseTotals = getSessionTotals();
        Intent showCompleteTrainingIntent = new Intent(this, EndTrainingActivity.class);
        showCompleteTrainingIntent.putExtra("total_exercise_arms", exerciseTotals[0]);
        showCompleteTrainingIntent.putExtra("total_exercise_chest", exerciseTotals[1]);
        showCompleteTrainingIntent.putExtra("is_ad_showed", isAdShowed);
        startActivity(showCompleteTrainingIntent);
    }

    private void initSounds() {
        // SoundPool plays the short rep and beep clips, with up to 10 at once; the tick track is a
        // separate MediaPlayer made in loadTickPlayer.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
        AssetManager assetManager = getResources().getAssets();
        int audioOne = 0;
        int audioTwo = 0;
        int beepOne = 0;
        int beepTwo = 0;

        // All four loads and the tick player share one try, so an IOException leaves the later ids
        // at 0 and player null, which the null checks in startRecovery allow for.
        try {
            AssetFileDescriptor descriptorOne = assetManager
                    .openFd(getString(R.string.training_audio_one));
            audioOne = soundPool.load(descriptorOne, 1);
            descriptorOne.close();

            AssetFileDescriptor descriptorTwo = assetManager
                    .openFd(getString(R.string.training_audio_two));
            audioTwo = soundPool.load(descriptorTwo, 1);
            descriptorTwo.close();

            AssetFileDescriptor beepOneDescriptor = assetManager.openFd("beep_1.wav");
            beepOne = soundPool.load(beepOneDescriptor, 1);
            beepOneDescriptor.close();

            AssetFileDescriptor beepTwoDescriptor = assetManager.openFd("beep_2.wav");
            beepTwo = soundPool.load(beepTwoDescriptor, 1);
            beepTwoDescriptor.close();
            loadTickPlayer();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("APPTAG", e.toString());

        }
        // Index order matters: advanceAnimationFrame plays entries 0 and 1, and startPreCountdown
        // plays 2 and 3.
        soundIds = new int[]{audioOne, audioTwo, beepOne, beepTwo};
    }

    private void loadBannerAd() {

        // A loaded AdMob banner hides the custom banner image, and a failed load shows the custom
        // one through showBanner.
        AdView mAdView = findViewById(R.id.training_ad_view);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adLoadError) {
                showBanner();
            }

            @Override
            public void onAdLoaded() {
                bannerImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdClosed() {

            }
        });
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void loadAdmobInterstitial() {
        // Loads one AdMob interstitial and keeps it only on success. After it closes or fails to
        // show, the field is null again, and nothing here loads another.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                admobInterstitial = ad;
                admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        admobInterstitial = null;
                        if (exiting) {
                            finish();
                        } else {
                            openEndScreen(true);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        admobInterstitial = null;
                        // The tapped step still runs, as after a dismissed ad.
                        if (exiting) {
                            finish();
                        } else {
                            openEndScreen(false);
                        }
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A null field makes the done and back paths skip the ad and move on at once.
                admobInterstitial = null;
            }
        });
    }

    private void loadYandexInterstitial() {
        // Only onAdDismissed leads away from this screen, using exiting like the AdMob callback; a
        // failed load just logs, and the callers then skip the ad because isLoaded is false.
        yandexInterstitial = new InterstitialAd(this);
        yandexInterstitial.setAdUnitId("R-M-XXXXXXX-X");
        final AdRequest adRequest = new AdRequest.Builder().build();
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
                if (exiting) {
                    finish();
                } else {
                    openEndScreen(true);
                }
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

    private void startPreCountdown(final long delay) {
        // Count down when workout starts.
        startButton.setText(getString(R.string.training_pause));
        startButton.setEnabled(false);
        preCountdownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Animate number with alpha channel.
                if (countdownTicks == 1) {
                    // The last step plays the second beep and shows 0. Starting from 4, the ticks
                    // show 3, 2, 1, then 0, and any later tick finds 0 and does nothing.
                    soundPool.play(soundIds[3], 1, 1, 0, 0, 1);
                    countdownTicks--;
                    // Each number fades in over 500 ms from fully transparent.
                    counterText.setAlpha(0f);
                    counterText.setText(Integer.toString(countdownTicks));
                    counterText.animate().alpha(1.0f).setDuration(500);
                } else if (countdownTicks >= 1) {
                    soundPool.play(soundIds[2], 1, 1, 0, 0, 1);
                    countdownTicks--;
                    counterText.setAlpha(0f);
                    counterText.setText(Integer.toString(countdownTicks));
                    counterText.animate().alpha(1.0f).setDuration(500);
                }
            }

            @Override
            public void onFinish() {
                // Start training exercise countdown timer.
                startExercisePhase(delay);
                // Re-enabled only now, so the first tap after a countdown pauses the running
                // exercise timer.
                startButton.setEnabled(true);
                counterText.setBackgroundResource(R.drawable.text_view_counter_shape);
                // Reset so the next countdown starts from 4 again.
                countdownTicks = 4;
            }
        };
        preCountdownTimer.start();
    }

    /**
     * Kept as a field so onBackPressed and onPause can cancel a countdown in progress.
     */
    private CountDownTimer preCountdownTimer;

    /**
     * Called when an exercise phase ends and before currentExercise moves on, so currentExercise -
     * 1 indexes the exercise just done.
     */
    private void saveProgress() {
        // Standard training.
        if (mode == modeAll) {
            // In modeAll, exercises 1 to 3 count as arms and the rest as chest.
            if (currentExercise <= 3) {
                totalArms += exerciseRepeats.get(currentExercise - 1);
                sessionArms += exerciseRepeats.get(currentExercise - 1);
            } else {
                totalChest += exerciseRepeats.get(currentExercise - 1);
                sessionChest += exerciseRepeats.get(currentExercise - 1);
            }
            ContentValues cv1 = new ContentValues();
            // Column exercise_N holds the reps of exercise N for this day, and the day totals are
            // written in the same update.
            cv1.put("exercise_" + Integer.toString(currentExercise),
                    exerciseRepeats.get(currentExercise - 1));
            cv1.put("total_exercise_arms", totalArms);
            cv1.put("total_exercise_chest", totalChest);
            database.update("results", cv1, "day = " + Integer.toString(day), null);
            ContentValues cv2 = new ContentValues();
            // Percent grows by 15 per exercise; after 75 it is set to 100.
            if (percentDone != 100) {
                if (percentDone != 75) {
                    // percentDone is assigned inside the put, so the next save compares against
                    // the new value.
                    cv2.put("percent_done", percentDone = currentExercise * 15);
                    database.update("results", cv2, "day = " + Integer.toString(day), null);
                } else {
                    cv2.put("percent_done", 100);
                    database.update("results", cv2, "day = " + Integer.toString(day), null);
                }
            }
        } else {
            // If result in database already exists.
            if (hasResultToday()) {
                // hasResultToday has just reloaded the totals from the table, so these reps add to
                // what is stored for today.
                if (mode == modeArms) {
                    totalArms += exerciseRepeats.get(currentExercise - 1);
                } else if (mode == modeChest) {
                    totalChest += exerciseRepeats.get(currentExercise - 1);
                }
                ContentValues cv1 = new ContentValues();
                cv1.put("exercise_arms", totalArms);
                cv1.put("exercise_chest", totalChest);
                // The filter matches the exact stored date value of today's row, read by
                // hasResultToday.
                database.update("results_arms_chest", cv1, "date = " + recordDate, null);
            } else {
                if (mode == modeArms) {
                    totalArms += exerciseRepeats.get(currentExercise - 1);
                } else if (mode == modeChest) {
                    totalChest += exerciseRepeats.get(currentExercise - 1);
                }
                ContentValues cv1 = new ContentValues();
                // A new row for today, keyed by the current time in milliseconds; hasResultToday
                // later matches it by calendar day.
                cv1.put("date", new Date().getTime());
                cv1.put("exercise_arms", totalArms);
                cv1.put("exercise_chest", totalChest);
                database.insert("results_arms_chest", null, cv1);
            }
        }
    }

    private void showExercise() {

        // Shows the first pose, description, title and rep count for currentExercise. It must only
        // run while currentExercise is within the plan, since it indexes exerciseIds and
        // exerciseRepeats with it.
        Glide.with(getApplicationContext())
                .load(getExerciseImages(exerciseIds.get(currentExercise - 1))[0])
                .g()
                .into(exerciseImage);
        descriptionText.setText(exerciseDescriptions
                .get(exerciseIds.get(currentExercise - 1) - 1));
        titleText.setText(getString(R.string.training_exercise) + " " + Integer.toString
                (currentExercise));
        if (exerciseIds != null) {
            // Sets the rep target that advanceAnimationFrame counts against.
            repsPerExercise = exerciseRepeats.get(currentExercise - 1);
            counterText.setText(Integer.toString(repsPerExercise));
        }
    }

    public void startRecovery() {
        // Recovery 30 seconds. Display progress with animated LinearProgressIndicator.
        titleText.setText(R.string.training_recovery);
        recoveryProgress.setProgress(0);
        restCount--;
        startButton.setText(getString(R.string.training_skip));
        // Set animator duration time.
        animator = ValueAnimator.ofInt(0, 100);
        // A rest lasts restSeconds, which is 30 s, and the bar runs 0–100 over that time.
        animator.setDuration(restSeconds * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Smoothly progress changing.
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated setProgress overload is available from API 24 (N) onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    recoveryProgress.setProgress(Integer.parseInt(animation.getAnimatedValue()
                            .toString()), true);
                } else {
                    recoveryProgress.setProgress(Integer.parseInt(animation.getAnimatedValue()
                            .toString()));
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                recovering = true;
                // The exercise image is dimmed while resting and restored when the rest ends or is
                // cancelled.
                exerciseImage.setAlpha(0.4f);
                recoveryProgress.setVisibility(View.VISIBLE);

                if (player != null && !soundOff) {
                    player.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                recovering = false;
                exerciseImage.setAlpha(1.0f);
                recoveryProgress.setVisibility(View.INVISIBLE);
                // cancel also reports onAnimationEnd, so these flags keep a cancelled rest from
                // starting a countdown: pauseTraining cancels while paused is still true, and
                // onBackPressed has already set exiting.
                if (!(paused || exiting)) {
                    counterText.setVisibility(View.VISIBLE);
                    titleText.setText(getString(R.string.training_exercise) + " " + Integer.toString
                            (currentExercise));
                    // Passes the full rep time of the next exercise; for example, 20 reps give
                    // 80000 ms.
                    startPreCountdown(exerciseRepeats.get(currentExercise - 1) * 4000);
                }
                if (player != null && !soundOff) {
                    // Rewinds the tick track so the next rest plays it from the start.
                    player.seekTo(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                recovering = false;
                exerciseImage.setAlpha(1.0f);
                titleText.setText(getString(R.string.training_exercise) + " " + Integer.toString
                        (currentExercise));
                recoveryProgress.setVisibility(View.INVISIBLE);
                // The counter comes back at once because pauseTraining restarts the countdown
                // right after a cancel.
                counterText.setVisibility(View.VISIBLE);
                // A stopped MediaPlayer cannot be started again without being prepared, so it is
                // released and a fresh one is created for the next rest.
                if (player != null && !soundOff) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                    loadTickPlayer();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    void loadSettings() {
        // Reads preferences, the intent extras and the stored results, then picks the plan. The
        // intent must carry a training_mode string; arms and chest modes also take a serialized
        // TrainingConfig, while any other value loads the plan for day - 1 together with the day's
        // saved progress.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        bannerType = prefs.getInt("banner", bannerLoseWeight);
        day = getIntent().getIntExtra("training_day", 0);
        dbHelper = TrainingDatabase.getInstance(this);
        database = dbHelper.getWritableDatabase();
        // Only arms workout.
        if (getIntent().getStringExtra("training_mode").equals("arms")) {
            // Called for its side effect of loading today's arms and chest totals.
            hasResultToday();
            // Arms and chest sessions get their plan from the caller rather than from the day
            // number.
            trainingModel = (TrainingConfig) getIntent().getSerializableExtra("training_model");
            mode = modeArms;
            // Only chest workout
        } else if (getIntent().getStringExtra("training_mode").equals("chest")) {
            hasResultToday();
            trainingModel = (TrainingConfig) getIntent().getSerializableExtra("training_model");
            mode = modeChest;
            // Standard workout
        } else {
            // Called for the percentDone and day totals it sets.
            loadSavedExercises();
            trainingModel = new TrainingLoader(this).getTraining(day - 1);
            mode = modeAll;
        }
        // exerciseIds and exerciseRepeats are parallel lists indexed by currentExercise - 1.
        exerciseIds = trainingModel.getExerciseIds();
        exerciseRepeats = trainingModel.getRepeats();
        exerciseDescriptions = getExerciseDescriptions();
        soundOff = prefs.getBoolean("sound_off", false);
    }


    void initViews() {
        // Binds the views and the start button, then loads the sounds; it must run after
        // loadSettings, because the click handler reads exerciseIds.
        Toolbar toolbar = findViewById(R.id.toolbarTraining);
        setSupportActionBar(toolbar);
        // The title stays blank because titleText shows the exercise or rest title.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize views.
        counterText = findViewById(R.id.training_counter);
        titleText = findViewById(R.id.toolbar_training_title);
        timerText = findViewById(R.id.text_view_training_timer);
        descriptionText = findViewById(R.id.text_view_training_description);
        exerciseImage = findViewById(R.id.imageViewExercise);
        bannerImage = findViewById(R.id.banner_custom);

        startButton = findViewById(R.id.button_training_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With currentExercise past the last exercise, the session is done and the button
                // acts as the done button.
                if (currentExercise <= exerciseIds.size()) {
                    // Running and not paused means pause. Otherwise, including the first tap when
                    // no timer exists yet, the session starts or resumes.
                    if (!paused && workoutTimer != null) {
                        paused = true;
                        pauseTraining();
                    } else {
                        paused = false;
                        // Adds 5 s for each pre-countdown still to come, one per remaining
                        // exercise: at the start of a six-exercise day restCount is 5, which adds
                        // 30000 ms.
                        startWorkoutTimer(workoutMillis + (restCount + 1) * 5000);
                    }
                } else {
                    // With an ad ready, the end screen opens from the ad callbacks; otherwise it
                    // opens at once with isAdShowed false.
                    if (AdPolicy.useYandexAds()) {
                        if (!AdPolicy.isAdFree() && yandexInterstitial.isLoaded()) {
                            yandexInterstitial.show();
                        } else {
                            openEndScreen(false);
                        }
                    } else {
                        if (admobInterstitial != null) {
                            admobInterstitial.show(TrainingActivity.this);
                        } else {
                            openEndScreen(false);
                        }
                    }
                }
            }
        });
        recoveryProgress = findViewById(R.id.training_recovery_linear_progress);
        initSounds();
    }

    /**
     * Called only from the start button while workoutTimer is non-null. It stops both timers and
     * recomputes workoutMillis for the resume.
     */
    void pauseTraining() {
        startButton.setText(getString(R.string.training_start));
        workoutTimer.cancel();
        workoutTimer = null;
        if (exercisePhaseTimer != null) {
            exercisePhaseTimer.cancel();
            exercisePhaseTimer = null;
        }

        // Countdown all left exercise reps.
        int totalWorkoutTime = 0;
        // Sums reps from the last exercise down to the current one, then removes the reps already
        // done. Example: remaining exercises of 20 and 25 reps with repCount 5 and restCount 1
        // give 40 reps, and 40 * 4 + 1 * 30 = 190 s, so workoutMillis becomes 190000.
        for (int i = exerciseIds.size(); i >= currentExercise; i--) {
            totalWorkoutTime += exerciseRepeats.get(i - 1);
        }
        totalWorkoutTime = totalWorkoutTime - repCount;
        int exercisesLeftTime = restCount * restSeconds + (totalWorkoutTime * 4);
        workoutMillis = exercisesLeftTime * 1000;
        // A tap during a rest skips it: the rest is cancelled and the timers restart straight
        // away, so the session does not stay paused.
        if (recovering) {
            animator.cancel();
            // paused is cleared only after cancel, so onAnimationEnd still sees it set and does
            // not start a second countdown.
            paused = false;
            startWorkoutTimer(workoutMillis + (restCount + 1) * 5000);
        }
    }

    void initProgress() {
        // Sets where to begin and how long the rest of the session takes. In modeAll the saved
        // percentDone chooses the first exercise, with restCount equal to six minus that exercise
        // number, and 100 starts the day over. Other modes start at exercise 1 with one rest fewer
        // than exercises.
        if (mode == modeAll) {
            // Any value not listed keeps currentExercise at 1 and restCount at its current value,
            // which is 0 on a fresh activity.
            switch (percentDone) {
                case 0:
                    currentExercise = 1;
                    restCount = 5;
                    break;
                case 15:
                    currentExercise = 2;
                    restCount = 4;
                    break;
                case 30:
                    currentExercise = 3;
                    restCount = 3;
                    break;
                case 45:
                    currentExercise = 4;
                    restCount = 2;
                    break;
                case 60:
                    currentExercise = 5;
                    restCount = 1;
                    break;
                case 75:
                    currentExercise = 6;
                    restCount = 0;
                    break;
                case 100:
                    currentExercise = 1;
                    restCount = 5;
                    break;
            }
        } else {

            currentExercise = 1;
            restCount = trainingModel.getRepeats().size() - 1;
        }
        int totalWorkoutTime = 0;
        // Example: 150 reps in total and 5 rests give 150 * 4 + 5 * 30 = 750 s, so workoutMillis
        // is 750000.
        for (int i = exerciseRepeats.size(); i >= currentExercise; i--) {
            totalWorkoutTime += exerciseRepeats.get(i - 1);
        }
        int exercisesLeftTime = restCount * restSeconds + (totalWorkoutTime * 4);
        workoutMillis = exercisesLeftTime * 1000;
    }

    void showSummaryDialog() {
        // Removes any fragment tagged dialog, then shows the list of remaining exercises under the
        // same tag, with the transaction put on the back stack.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Names, previews and counts cover only the exercises left.
        ExercisesListDialog.newInstance(getExerciseNames(),
                getExercisePreviews(), new ArrayList<>(exerciseRepeats.subList(currentExercise - 1, exerciseRepeats.size()))).show(ft, "dialog");
    }

    // Runs the current exercise animation for the given time.
    void startExercisePhase(long delay) {
        // Timer already running: stop it and reset the exercise view.
        if (exercisePhaseTimer != null) {
            exercisePhaseTimer.cancel();
            showExercise();
            exercisePhaseTimer = null;
        } else {
            final int[] images = getExerciseImages(exerciseIds.get(currentExercise - 1));
            startButton.setText(getString(R.string.training_pause));
            // Do all exercise animating and timing here.
            exercisePhaseTimer = new CountDownTimer(delay, 1000) {
                // Starts at 1, so the first tick, which comes as the timer starts, moves to frame
                // 2 and counts the first rep at once.
                int frame = 1;

                @Override
                public void onTick(long millisUntilFinished) {
                    frame++;
                    boolean shouldResetFrame = advanceAnimationFrame(frame, images);
                    if (shouldResetFrame) {
                        frame = 0;
                    }
                }

                @Override
                public void onFinish() {
                    // Cleared first, so a later call starts a new timer rather than stopping this
                    // one.
                    exercisePhaseTimer = null;
                    // Saved before currentExercise advances, because saveProgress indexes with it.
                    saveProgress();
                    currentExercise++;
                    if (currentExercise <= exerciseIds.size()) {
                        // Prepares the next exercise's view, which stays under the rest overlay
                        // until the rest ends.
                        showExercise();
                        // Start recovery before the next exercise.
                        if (currentExercise <= exerciseIds.size() + 1) {
                            startRecovery();
                            counterText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        //Training is complete.
                        startButton.setText(getString(R.string.training_done));
                        timerText.setText("00 : 00");
                    }
                }
            }.start();
        }
    }

    // Starts or stops the full workout countdown.
    void startWorkoutTimer(long millis) {
        // Works as a toggle like startExercisePhase. Starting also starts the pre-countdown for
        // the reps still left in the current exercise, so both run together and the exercise phase
        // follows the countdown.
        if (workoutTimer != null) {
            workoutTimer.cancel();
            workoutTimer = null;
        } else {
            // Example: 25 reps with 10 already done give a 60000 ms phase after the countdown.
            startPreCountdown((exerciseRepeats.get(currentExercise - 1) - repCount) * 4000);
            workoutTimer = new CountDownTimer(millis, 1000) {
                int counter = 1;

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole minutes and the seconds within the minute; for example, 190000
                    // ms left shows 03:10.
                    String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes
                                    (millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit
                                    .MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    timerText.setText(hms);
                    counter++;
                }

                @Override
                public void onFinish() {
                    workoutTimer = null;
                    startButton.setText(getString(R.string.training_done));
                    timerText.setText("00 : 00");
                }
            }.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Set first, so the animator and ad callbacks that follow see it.
        exiting = true;
        if (workoutTimer != null) {
            workoutTimer.cancel();
            workoutTimer = null;
        }
        if (exercisePhaseTimer != null) {
            exercisePhaseTimer.cancel();
            exercisePhaseTimer = null;
        }
        if (preCountdownTimer != null) {
            preCountdownTimer.cancel();
            preCountdownTimer = null;
        }
        // Released and set to null before animator.cancel, so the null check in the cancel handler
        // skips the player.
        if (player != null) {
            player.release();
            player = null;
        }
        if (animator != null) {
            animator.cancel();
        }
        if (AdPolicy.useYandexAds()) {
            if (!AdPolicy.isAdFree() && yandexInterstitial.isLoaded()) {
                yandexInterstitial.show();
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
        } else {
            if (admobInterstitial != null) {
                admobInterstitial.show(this);
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);

        loadSettings();

        initViews();

        initProgress();

        showExercise();

        showSummaryDialog();

        // Ads load only when AdPolicy reports that the user is not ad free.
        if (!AdPolicy.isAdFree()) {
            loadBannerAd();
            if (AdPolicy.useYandexAds()) {
                loadYandexInterstitial();
            } else {
                loadAdmobInterstitial();
            }
        }
        // Do not turn display off while training.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
        if (player != null) {
            player.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the back path, so leaving that way also stops the timers and may show
        // an ad.
        switch (item.getItemId()) {
            // Respond to a click on the "Up" arrow button in the app bar
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (workoutTimer != null) {
            workoutTimer.cancel();
        }
        if (exercisePhaseTimer != null) {
            exercisePhaseTimer.cancel();
        }
        if (preCountdownTimer != null) {
            preCountdownTimer.cancel();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the store page of the app that matches the banner type shown, using a market URI. It
     * takes a View so that it fits the signature of a layout click handler.
     */
    public void openBannerAppPage(View view) {
        String appPackage;
        if (bannerType == bannerLoseWeight) {
            appPackage = "market://details?id=com.example.loseweightin30days";
        } else if (bannerType == bannerButtLegs) {
            appPackage = "market://details?id=com.example.buttandlegsworkout";
        } else if (bannerType == bannerAbs) {
            appPackage = "market://details?id=com.example.absworkout";
        } else {
            appPackage = "market://details?id=com.example.loseweightin30days";
        }
        Uri uriUrl = Uri.parse(appPackage);
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
        // startActivity throws ActivityNotFoundException when no app accepts the market URI, and a
        // toast reports it instead.
        try {
            startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
