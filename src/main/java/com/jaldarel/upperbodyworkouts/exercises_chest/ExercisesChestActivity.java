/*
 * Builds a custom chest training by listing chest exercises through ExercisesChestAdapter. A
 * TrainingConfig of chosen exercise ids and their repeat counts is kept in step with the adapter's
 * toggle and repeat callbacks. The floating button opens a finish dialog, which either starts the
 * training or first asks for a name and stores the config as JSON in the custom trainings table.
 * Starting a training, going back and opening saved trainings each first try a Yandex or Google
 * interstitial, chosen by AdPolicy. The wanted step is recorded in pendingAction so the ad's
 * dismiss callback can run it, and with no ad ready the step runs at once.
 */
package com.jaldarel.upperbodyworkouts.exercises_chest;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.jaldarel.upperbodyworkouts.R;
import com.jaldarel.upperbodyworkouts.training.TrainingActivity;
import com.jaldarel.upperbodyworkouts.training_saved.TrainingSavedActivity;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.Arrays;

import model.TrainingConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import app.workout.AdPolicy;
import app.workout.TrainingDatabase;

public class ExercisesChestActivity extends AppCompatActivity implements ExercisesChestAdapter.OnRepeatChangeListener {
    /**
     * Stored in the "type" column of saved rows and passed as "type" to the saved-trainings
     * screen.
     */
    private final int TYPE_CHEST = 2;
    /**
     * The three action codes are stored in pendingAction and switched on by both ads' dismiss
     * callbacks.
     */
    private final int ACTION_EXIT = 0;
    private final int ACTION_SAVED_TRAININGS = 1;
    private final int ACTION_TRAINING = 2;
    private AnimatedRecyclerView recyclerView;
    private ArrayList<String> names;
    private ArrayList<String> descriptions;
    private ArrayList<Integer> previewIds;
    private ExercisesChestAdapter adapter;
    private TrainingConfig trainingConfig;
    private SharedPreferences preferences;
    private InterstitialAd yandexInterstitial;
    private com.google.android.gms.ads.interstitial.InterstitialAd fallbackInterstitial;
    /**
     * Holds the preview drawable of the most recently added exercise, which becomes the saved
     * training's preview. It keeps that value even if that exercise is later removed.
     */
    private int selectedPreview;
    private int pendingAction;
    /**
     * Set only when an interstitial is shown on the saved-trainings path, then forwarded as
     * "is_ad_showed".
     */
    private boolean adShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises_chest);

        // initViews must come first so recyclerView is found before its layout manager and adapter
        // are set. trainingConfig, read by the fab click, is created in initExerciseData before
        // any click can arrive.
        initViews();
        initExerciseData();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExercisesChestAdapter(ExercisesChestActivity.this, names, previewIds, descriptions);

        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        // Ads load only when AdPolicy does not mark the app ad-free. Otherwise yandexInterstitial
        // stays null, which is why the show paths test isAdFree before calling isLoaded.
        if(!AdPolicy.isAdFree()) {
            if (AdPolicy.useYandexAds()) {
                loadYandexAd();
            } else {
                loadFallbackAd();
            }
        }
    }

    @Override
    public void onRepeatChanged(int pos, int direction) {
        // Adapter positions map to exercise ids by adding 25, the same offset onExerciseToggled
        // uses. The exercise must already be selected: indexOf finds its slot, and repeats is
        // index-aligned with exerciseIds. For example, ids [25, 27] with repeats [12, 12] and
        // onRepeatChanged(2, 1) resolve id 27 to index 1, giving repeats [12, 13].
        int id = pos + 25;
        //Count already in config
        int count = trainingConfig.getRepeats().get(trainingConfig.getExerciseIds().indexOf(id));
        //New count
        count += direction;
        //Update in config
        trainingConfig.getRepeats().set(trainingConfig.getExerciseIds().indexOf(id), count);
    }

    @Override
    public void onExerciseToggled(int pos, int repeats){
        //Chest exercise ids are offset by 25
        int id = pos + 25;

        //If exercise not in config, add it
        if(!trainingConfig.getExerciseIds().contains(id)) {
            // Id and repeat count are appended together so the two lists stay index-aligned.
            trainingConfig.getExerciseIds().add(id);
            trainingConfig.getRepeats().add(repeats);
            selectedPreview = previewIds.get(pos);
        } else { //Else remove it from config
            // The repeat count is removed first, using the index found while the id is still
            // present; removing the id first would make the second indexOf return -1. Because
            // indexOf returns an int, both calls use List.remove(int index), which removes by
            // position, not by value.
            trainingConfig.getRepeats().remove(trainingConfig.getExerciseIds().indexOf(id));
            trainingConfig.getExerciseIds().remove(trainingConfig.getExerciseIds().indexOf(id));
        }
    }

    /**
     * Builds three lists of 17 entries each, where index i in each list describes the same
     * exercise.
     */
    private void initExerciseData(){
        preferences = PreferenceManager.getDefaultSharedPreferences(ExercisesChestActivity.this);

        names = new ArrayList<>(Arrays.asList(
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

        descriptions = new ArrayList<>(Arrays.asList(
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

        previewIds = new ArrayList<>(Arrays.asList(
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

        // Each activity instance starts with an empty config; nothing earlier is loaded into it.
        trainingConfig = new TrainingConfig();
        trainingConfig.setExerciseIds(new ArrayList<>());
        trainingConfig.setRepeats(new ArrayList<>());
    }

    private void initViews(){
        Toolbar toolbar = findViewById(R.id.toolbar_exercises_chest);
        setSupportActionBar(toolbar);
        // The title is cleared here and disabled on the collapsing layout, so neither bar shows
        // text.
        getSupportActionBar().setTitle("");
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout_exercises_chest);
        collapsingToolbarLayout.setTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view_exercises_chest);

        final FloatingActionButton fab = findViewById(R.id.fab_exercise_chest);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing needs at least one selected exercise; otherwise a snackbar asks for
                // more.
                if(trainingConfig.getExerciseIds().size() > 0){
                    showFinishDialog();
                } else {
                    Snackbar.make(view, getString(R.string.exercises_arms_select_more),
                            Snackbar.LENGTH_LONG).show();
                }
            }
        });

        Window w = getWindow();
        // This flag lets the window draw the system bar backgrounds, which the transparent status
        // and navigation bar colors set next rely on.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        w.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        w.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
    }

    private void showAdThenTraining(){
        // pendingAction is set before any show attempt, so whichever ad is dismissed then starts
        // the training.
        pendingAction = ACTION_TRAINING;
        if (AdPolicy.useYandexAds()){
            // The ad-free test guards isLoaded, because yandexInterstitial is created only when
            // ads are enabled.
            if(!AdPolicy.isAdFree()) {
                if (yandexInterstitial.isLoaded()) {
                    yandexInterstitial.show();
                    return;
                }
            }
        } else if (fallbackInterstitial != null){
            fallbackInterstitial.show(ExercisesChestActivity.this);
            return;
        }
        // Reached when no ad can be shown, so the training starts at once.
        startTraining();
    }

    /**
     * Loads a Google Mobile Ads interstitial. On failure the reference is nulled so the show paths
     * skip the ad. On success a full-screen callback is attached that runs pendingAction when the
     * ad closes.
     */
    private void loadFallbackAd(){
        com.google.android.gms.ads.AdRequest fallbackRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, "ADMOB_INTERSTITIAL_AD_UNIT_ID",
                fallbackRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        fallbackInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        fallbackInterstitial = ad;
                        fallbackInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The reference is cleared on dismissal, so a loaded Google ad
                                // shows at most once. This activity does not load another, so
                                // later actions skip the ad.
                                fallbackInterstitial = null;
                                switch (pendingAction){
                                    case ACTION_EXIT:
                                        NavUtils.navigateUpFromSameTask(ExercisesChestActivity.this);
                                        break;
                                    case ACTION_SAVED_TRAININGS:
                                        openSavedTrainings();
                                        break;
                                    case ACTION_TRAINING:
                                        startTraining();
                                        break;
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show is handled like a dismissal, so the pending step
                                // still runs.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdImpression() {

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                    }

                });
    }

    private void loadYandexAd(){
        // The Yandex interstitial is created and requested once, from onCreate. Its listener only
        // logs load results, and dismissal runs the pending step.
        yandexInterstitial = new InterstitialAd(this);
        yandexInterstitial.setAdUnitId("YANDEX_INTERSTITIAL_AD_UNIT_ID");
        final AdRequest yandexRequest = new AdRequest.Builder().build();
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
                // Uses the same dispatch as the Google ad's dismiss callback, so both ad sources
                // resume the same pending step.
                switch (pendingAction){
                    case ACTION_EXIT:
                        NavUtils.navigateUpFromSameTask(ExercisesChestActivity.this);
                        break;
                    case ACTION_SAVED_TRAININGS:
                        openSavedTrainings();
                        break;
                    case ACTION_TRAINING:
                        startTraining();
                        break;
                }
            }

            @Override
            public void onAdClicked() {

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
        });

        yandexInterstitial.loadAd(yandexRequest);
    }

    /**
     * Writes one row: the given name, TYPE_CHEST, selectedPreview, and the whole trainingConfig,
     * including its ids and repeats lists, serialized by Gson. The table-creation call runs before
     * every insert, so the first save also has a table to write to.
     */
    private void saveCustomTraining(String name){
        Gson configSerializer = new Gson();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("type", TYPE_CHEST);
        contentValues.put("preview", selectedPreview);
        String json = configSerializer.toJson(trainingConfig);
        contentValues.put("configuration", json);

        TrainingDatabase trainingDatabase = TrainingDatabase.getInstance(ExercisesChestActivity.this);
        SQLiteDatabase dbWriteable = trainingDatabase.getWritableDatabase();
        trainingDatabase.createCustomTrainingsTable(dbWriteable);
        dbWriteable.insert("custom_trainings_config", null, contentValues);
    }

    private void startTraining(){
        Intent intent = new Intent(ExercisesChestActivity.this, TrainingActivity.class);
        intent.putExtra("training_mode", "chest");
        // The training screen receives the mode string "chest" and the current config under
        // "training_model".
        intent.putExtra("training_model", trainingConfig);
        startActivity(intent);
    }

    public void openSavedTrainings(){
        Intent intent = new Intent(ExercisesChestActivity.this, TrainingSavedActivity.class);
        intent.putExtra("type", TYPE_CHEST);
        // Tells the saved-trainings screen whether an interstitial was just shown on the way
        // there.
        intent.putExtra("is_ad_showed", adShown);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow takes the same route as the back key, including the exit ad.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back shows a loaded interstitial first and defers the exit to its dismiss callback
        // through ACTION_EXIT.
        if (AdPolicy.useYandexAds()){
            if(!AdPolicy.isAdFree()) {
                if (yandexInterstitial.isLoaded()) {
                    pendingAction = ACTION_EXIT;
                    yandexInterstitial.show();
                    return;
                }
            }
        } else if (fallbackInterstitial != null){
            pendingAction = ACTION_EXIT;
            fallbackInterstitial.show(ExercisesChestActivity.this);
            return;
        }
        // With no ad to show, back goes straight up to the parent activity.
        NavUtils.navigateUpFromSameTask(ExercisesChestActivity.this);
    }

    /**
     * Starting (positive) goes through showAdThenTraining, while saving (negative) opens the
     * naming dialog, which also starts the training afterwards.
     */
    public void showFinishDialog(){
        new MaterialDialog.Builder(ExercisesChestActivity.this)
                .title(R.string.custom_training_done_title)
                .titleColorRes(R.color.text_color_title)
                .content(R.string.custom_training_done_content)
                .contentColorRes(R.color.text_color_description)
                .positiveText(R.string.custom_training_done_positive)
                .positiveColorRes(R.color.text_color_title)
                .negativeText(R.string.custom_training_done_negative)
                .negativeColorRes(R.color.text_color_title)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showAdThenTraining();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showSaveDialog();
                    }
                })
                .show();
    }

    /**
     * Asks for a training name. The positive button's label reuses the finish dialog's negative
     * string, and the input callback, run on positive, saves and then starts the training.
     */
    public void showSaveDialog(){
        new MaterialDialog.Builder(ExercisesChestActivity.this)
                .title(R.string.custom_training_save_title)
                .titleColorRes(R.color.text_color_title)
                .positiveText(R.string.custom_training_done_negative)
                .positiveColorRes(R.color.text_color_title)
                .negativeText(R.string.custom_training_save_negative)
                .negativeColorRes(R.color.text_color_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, @NonNull CharSequence input) {
                        // Only a truly empty string counts as no name, so whitespace-only input is
                        // saved as typed.
                        if(!input.toString().equals("")) {
                            saveCustomTraining(input.toString());
                        } else {
                            // Default names use a counter kept in shared preferences. For example,
                            // a stored 2 yields the default name followed by " 3", and 3 is stored
                            // after the save.
                            int count = preferences.getInt("custom_training_counter", 0);
                            count++;
                            String name = getString(R.string.custom_training_default_name) + " " + Integer.toString(count);
                            saveCustomTraining(name);
                            preferences.edit().putInt("custom_training_counter", count).apply();
                        }
                        // Saving always leads straight into the training, through the same
                        // ad-first path as the finish dialog.
                        showAdThenTraining();
                    }
                })
                .show();
    }

    /**
     * The View parameter matches the signature of a layout onClick handler. Like back, this shows
     * a loaded interstitial first and defers opening saved trainings to its dismiss callback.
     */
    public void onSavedTrainingsClicked(View v){
        if (AdPolicy.useYandexAds()){
            if(!AdPolicy.isAdFree()) {
                if (yandexInterstitial.isLoaded()) {
                    pendingAction = ACTION_SAVED_TRAININGS;
                    yandexInterstitial.show();
                    // adShown is set here only when an ad is actually shown; the other paths never
                    // set it.
                    adShown = true;
                    return;
                }
            }
        } else if (fallbackInterstitial != null){
            pendingAction = ACTION_SAVED_TRAININGS;
            fallbackInterstitial.show(ExercisesChestActivity.this);
            adShown = true;
            return;
        }
        openSavedTrainings();
    }
}
