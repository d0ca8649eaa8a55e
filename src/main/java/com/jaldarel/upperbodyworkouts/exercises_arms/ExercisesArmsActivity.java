/*
 * Lists the arm exercises, lets the user pick some with a repeat count each, and then starts a
 * training or saves it as a custom training. onCreate builds the views, fills three parallel lists
 * from resources, gives them to ExerciseCounterAdapter and registers this activity as its
 * listener. The adapter callbacks onItemSelected and onRepeatsChanged keep trainingModel's
 * exercise codes and repeat counts in step. The button, finish dialog and save dialog lead to
 * openTraining, and saving first writes trainingModel as JSON to SQLite. Back, saved trainings and
 * start training each show a ready interstitial first, and pendingAction tells the ad's close
 * callback which of them to run.
 */
package com.jaldarel.upperbodyworkouts.exercises_arms;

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

import app.workout.AdPolicy;
import app.workout.TrainingDatabase;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ExercisesArmsActivity extends AppCompatActivity implements ExerciseCounterAdapter.OnCounterChangeListener {

    /**
     * Parallel lists of 24 entries: index i holds the name, description and preview of the
     * exercise whose code in trainingModel is i + 1.
     */
    private ArrayList<String> exerciseNames;
    private ArrayList<String> exerciseDescriptions;
    private ArrayList<Integer> exercisePreviews;

    /**
     * exerciseIds and repeats are parallel lists, so the same index always refers to the same
     * exercise. The whole object is written as JSON when saved and passed to TrainingActivity.
     */
    private TrainingConfig trainingModel;
    private AnimatedRecyclerView recyclerView;
    private ExerciseCounterAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Set only when an exercise is added, so it holds the preview drawable of the last exercise
     * added. It is stored in the preview column of a saved training.
     */
    private int selectedPreview;

    /**
     * Only one network is used, chosen by AdPolicy.useYandexAds. Null means no AdMob ad is ready;
     * it is set on load and cleared on dismissal or failure.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    private InterstitialAd yandexInterstitial;

    private final int actionDefault = 1;
    // Action to run once the interstitial ad is closed
    private int pendingAction;
    /**
     * Becomes true only when onSavedTrainingsClicked shows an ad, and is passed to
     * TrainingSavedActivity as "is_ad_showed".
     */
    private boolean isAdShown = false;
    /**
     * These final ints have constant initializers, so the switch statements in the ad callbacks
     * can use them as case labels. pendingAction starts at 0, the same value as actionExit.
     */
    private final int actionExit = 0;
    private final int actionSavedTrainings = 1;
    private final int actionStartTraining = 2;

    /**
     * The three lists must keep the same order and length, because the adapter position indexes
     * all of them and position + 1 becomes the exercise code.
     */
    private void initExerciseData() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        exerciseNames = new ArrayList<>(Arrays.asList(getString(R.string.exercise_arms_name_1), getString(R.string.exercise_arms_name_2), getString(R.string.exercise_arms_name_3),
                getString(R.string.exercise_arms_name_4), getString(R.string.exercise_arms_name_5), getString(R.string.exercise_arms_name_6),
                getString(R.string.exercise_arms_name_7), getString(R.string.exercise_arms_name_8), getString(R.string.exercise_arms_name_9),
                getString(R.string.exercise_arms_name_10), getString(R.string.exercise_arms_name_11), getString(R.string.exercise_arms_name_12),
                getString(R.string.exercise_arms_name_13), getString(R.string.exercise_arms_name_14), getString(R.string.exercise_arms_name_15),
                getString(R.string.exercise_arms_name_16), getString(R.string.exercise_arms_name_17), getString(R.string.exercise_arms_name_18),
                getString(R.string.exercise_arms_name_19), getString(R.string.exercise_arms_name_20), getString(R.string.exercise_arms_name_21),
                getString(R.string.exercise_arms_name_22), getString(R.string.exercise_arms_name_23), getString(R.string.exercise_arms_name_24)));
        exerciseDescriptions = new ArrayList<>(Arrays.asList(getString(R.string.exercise_arms_description_1), getString(R.string.exercise_arms_description_2), getString(R.string.exercise_arms_description_3),
                getString(R.string.exercise_arms_description_4), getString(R.string.exercise_arms_description_5), getString(R.string.exercise_arms_description_6),
                getString(R.string.exercise_arms_description_7), getString(R.string.exercise_arms_description_8), getString(R.string.exercise_arms_description_9),
                getString(R.string.exercise_arms_description_10), getString(R.string.exercise_arms_description_11), getString(R.string.exercise_arms_description_12),
                getString(R.string.exercise_arms_description_13), getString(R.string.exercise_arms_description_14), getString(R.string.exercise_arms_description_15),
                getString(R.string.exercise_arms_description_16), getString(R.string.exercise_arms_description_17), getString(R.string.exercise_arms_description_18),
                getString(R.string.exercise_arms_description_19), getString(R.string.exercise_arms_description_20), getString(R.string.exercise_arms_description_21),
                getString(R.string.exercise_arms_description_22), getString(R.string.exercise_arms_description_23), getString(R.string.exercise_arms_description_24)));
        exercisePreviews = new ArrayList<>(Arrays.asList(R.drawable.preview_arms_1, R.drawable.preview_arms_2, R.drawable.preview_arms_3,
                R.drawable.preview_arms_4, R.drawable.preview_arms_5, R.drawable.preview_arms_6,
                R.drawable.preview_arms_7, R.drawable.preview_arms_8, R.drawable.preview_arms_9,
                R.drawable.preview_arms_10, R.drawable.preview_arms_11, R.drawable.preview_arms_12,
                R.drawable.preview_arms_13, R.drawable.preview_arms_14, R.drawable.preview_arms_15,
                R.drawable.preview_arms_16, R.drawable.preview_arms_17, R.drawable.preview_arms_18,
                R.drawable.preview_arms_19, R.drawable.preview_arms_20, R.drawable.preview_arms_21,
                R.drawable.preview_arms_22, R.drawable.preview_arms_23, R.drawable.preview_arms_24));
        // The two lists start empty rather than null, because the adapter callbacks call contains,
        // add and indexOf on them with no null check.
        trainingModel = new TrainingConfig();
        trainingModel.setExerciseIds(new ArrayList<Integer>());
        trainingModel.setRepeats(new ArrayList<Integer>());
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar_exercises_arms);
        setSupportActionBar(toolbar);
        // The title is cleared and the collapsing title is disabled, so no text appears in the app
        // bar.
        getSupportActionBar().setTitle("");
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout_exercises_arms);
        collapsingToolbarLayout.setTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view_exercises_arms);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continuing with nothing selected shows a snackbar instead, so the finish dialog,
                // and any training it starts or saves, always has at least one exercise.
                if (trainingModel.getExerciseIds().size() > 0) {
                    showFinishDialog();
                } else {
                    Snackbar.make(view, getString(R.string.exercises_arms_select_more), Snackbar.LENGTH_LONG).show();
                }
            }
        });
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and navigation bar colours
        // set below to take effect; both bars are made transparent.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * pendingAction is set before any ad is shown, so the ad's close callback opens the training.
     * When no ad is ready, the training opens at once.
     */
    private void showAdThenTraining() {
        pendingAction = actionStartTraining;
        if (AdPolicy.useYandexAds()) {
            // isAdFree is tested first. When ads are disabled, onCreate never creates
            // yandexInterstitial, and the short circuit keeps isLoaded off a null field.
            if (!AdPolicy.isAdFree() && yandexInterstitial.isLoaded()) {
                yandexInterstitial.show();
                return;
            }
        } else {
            // A null check alone is enough here, because onCreate calls loadAdMobInterstitial only
            // when ads are not disabled.
            if (adMobInterstitial != null) {
                adMobInterstitial.show(this);
                return;
            }
        }
        openTraining();
    }

    /**
     * Loads one AdMob interstitial in the background per onCreate. After it is dismissed or fails
     * to show, the field is null and nothing reloads it, so later actions run at once with no ad.
     */
    private void loadAdMobInterstitial() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new com.google.android.gms.ads.AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                adMobInterstitial = interstitialAd;
                adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the field before the switch keeps the same ad from being shown
                        // again by a later back press or button.
                        adMobInterstitial = null;
                        switch (pendingAction) {
                            case actionExit:
                                NavUtils.navigateUpFromSameTask(ExercisesArmsActivity.this);
                                break;
                            case actionSavedTrainings:
                                openSavedTrainings();
                                break;
                            case actionStartTraining:
                                openTraining();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The pending action still runs, as after a dismissed ad.
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                });
            }

            // A failed load leaves the field null, so the callers skip the ad and run their action
            // directly.
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adMobInterstitial = null;
            }
        });
    }

    /**
     * Creates and starts loading the Yandex interstitial. Callers check isLoaded before showing
     * it, so a failed load, which is only logged, means the action runs at once.
     */
    private void loadYandexInterstitial() {
        yandexInterstitial = new InterstitialAd(this);
        yandexInterstitial.setAdUnitId("R-M-0000000-0");
        final AdRequest adRequest = new AdRequest.Builder().build();

        yandexInterstitial.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                Log.d("APPTAG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                Log.d("APPTAG", "onAdFailedToLoad");
            }

            @Override
            public void onAdShown() {
            }

            // Runs the same pending action dispatch as the AdMob dismissal callback. This field is
            // not cleared, so whether it can show again depends on isLoaded.
            @Override
            public void onAdDismissed() {
                switch (pendingAction) {
                    case actionExit:
                        NavUtils.navigateUpFromSameTask(ExercisesArmsActivity.this);
                        break;
                    case actionSavedTrainings:
                        openSavedTrainings();
                        break;
                    case actionStartTraining:
                        openTraining();
                        break;
                    default:
                        break;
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
        // The request is sent only after the listener is set, so the load callbacks reach it.
        yandexInterstitial.loadAd(adRequest);
    }

    /**
     * Inserts one row into custom_trainings_config: the name, the preview of the last exercise
     * added, type 1, and trainingModel as Gson JSON. createCustomTrainingsTable runs on the same
     * writable database before every insert.
     */
    private void saveCustomTraining(String name) {
        Gson serializer = new Gson();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("preview", selectedPreview);
        contentValues.put("type", 1);
        contentValues.put("configuration", serializer.toJson(trainingModel));
        // The insert result is not checked, so the training still starts after showSaveDialog
        // whatever the insert returns.
        TrainingDatabase trainingDatabase = TrainingDatabase.getInstance(this);
        SQLiteDatabase db = trainingDatabase.getWritableDatabase();
        trainingDatabase.createCustomTrainingsTable(db);
        db.insert("custom_trainings_config", null, contentValues);
    }

    /**
     * Starts TrainingActivity in "arms" mode with the current trainingModel, including any repeats
     * changed through onRepeatsChanged.
     */
    private void openTraining() {
        Intent intent = new Intent(this, TrainingActivity.class);
        intent.putExtra("training_mode", "arms");
        intent.putExtra("training_model", trainingModel);
        startActivity(intent);
    }

    /**
     * Toggles an exercise and turns the adapter position into a 1-based code. For example,
     * position 4 with 12 repeats appends 5 to exerciseIds and 12 to repeats; selecting position 4
     * again removes both entries at the index where 5 sits.
     */
    @Override
    public void onItemSelected(int position, int repeats) {
        int exerciseCode = position + 1;
        if (trainingModel.getExerciseIds().contains(exerciseCode)) {
            // Selecting a chosen exercise again deselects it. Repeats is removed first because
            // both removals look up the index in exerciseIds, which must still hold the code.
            // indexOf returns an int, so remove works by position, not by value.
            trainingModel.getRepeats().remove(trainingModel.getExerciseIds().indexOf(exerciseCode));
            trainingModel.getExerciseIds().remove(trainingModel.getExerciseIds().indexOf(exerciseCode));
        } else {
            trainingModel.getExerciseIds().add(exerciseCode);
            trainingModel.getRepeats().add(repeats);
            // Only the add branch updates the preview. Deselecting leaves the preview of the last
            // exercise added.
            selectedPreview = exercisePreviews.get(position);
        }
    }

    @Override
    public void onRepeatsChanged(int position, int direction) {
        // The code is found by its position in exerciseIds, so the change reaches the right
        // repeats entry whatever order the exercises were picked in.
        int exerciseCode = position + 1;
        // direction is a delta: a stored 10 with direction -1 gives 9. The exercise must already
        // be selected, or indexOf returns -1 and get throws IndexOutOfBoundsException.
        int storedRepeats = trainingModel.getRepeats().get(trainingModel.getExerciseIds().indexOf(exerciseCode));
        trainingModel.getRepeats().set(trainingModel.getExerciseIds().indexOf(exerciseCode), storedRepeats + direction);
    }

    /**
     * Type 1 matches the type column that saveCustomTraining writes, so the saved list shows
     * trainings of the kind this screen creates.
     */
    public void openSavedTrainings() {
        Intent intent = new Intent(this, TrainingSavedActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("is_ad_showed", isAdShown);
        startActivity(intent);
    }

    /**
     * Follows the same ad-then-action pattern as showAdThenTraining, with actionExit. Without a
     * ready ad it goes straight up to the parent activity.
     */
    @Override
    public void onBackPressed() {
        pendingAction = actionExit;
        if (AdPolicy.useYandexAds()) {
            if (!AdPolicy.isAdFree() && yandexInterstitial.isLoaded()) {
                yandexInterstitial.show();
                return;
            }
        } else {
            if (adMobInterstitial != null) {
                adMobInterstitial.show(this);
                return;
            }
        }
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must run first because it finds recyclerView, which is configured just below.
        // The button listener reads trainingModel only on click, after initExerciseData has
        // created it.
        setContentView(R.layout.activity_ecercises_arms);
        setupViews();
        initExerciseData();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same three parallel lists. The listener is attached so selection
        // and repeat changes reach onItemSelected and onRepeatsChanged.
        adapter = new ExerciseCounterAdapter(this, exerciseNames, exercisePreviews, exerciseDescriptions);
        recyclerView.setAdapter(adapter);
        adapter.setCounterChangeListener(this);
        // No interstitial is loaded when ads are disabled. The fields then stay null, and the
        // action paths check for that before showing anything.
        if (!AdPolicy.isAdFree()) {
            if (AdPolicy.useYandexAds()) {
                loadYandexInterstitial();
            } else {
                loadAdMobInterstitial();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so up navigation also shows a ready ad
        // first.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike the other paths, pendingAction is set only inside the branches that show an ad, since
     * openSavedTrainings is called directly otherwise.
     */
    public void onSavedTrainingsClicked(View view) {
        if (AdPolicy.useYandexAds()) {
            if (!AdPolicy.isAdFree() && yandexInterstitial.isLoaded()) {
                pendingAction = actionSavedTrainings;
                yandexInterstitial.show();
                isAdShown = true;
                return;
            }
        } else {
            if (adMobInterstitial != null) {
                pendingAction = actionSavedTrainings;
                adMobInterstitial.show(this);
                isAdShown = true;
                return;
            }
        }
        openSavedTrainings();
    }

    /**
     * The positive button starts the training through showAdThenTraining. The negative button
     * opens showSaveDialog, which saves first and then starts the training.
     */
    public void showFinishDialog() {
        new MaterialDialog.Builder(this)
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showAdThenTraining();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showSaveDialog();
                    }
                })
                .show();
    }

    /**
     * The input callback runs on the positive button, which reuses the finish dialog's negative
     * label. Any non-empty text is used as the name as typed, spaces included.
     */
    public void showSaveDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.custom_training_save_title)
                .positiveText(R.string.custom_training_done_negative)
                .titleColorRes(R.color.text_color_title)
                .positiveColorRes(R.color.text_color_title)
                .negativeText(R.string.custom_training_save_negative)
                .negativeColorRes(R.color.text_color_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (!input.toString().equals("")) {
                            saveCustomTraining(input.toString());
                        } else {
                            // An empty name becomes the default name plus a running number. For
                            // example, a stored counter of 2 gives "<default name> 3" and stores
                            // 3. The counter only moves on empty names and starts from 0 when
                            // never stored.
                            int customTrainingCounter = preferences.getInt("custom_training_counter", 0);
                            customTrainingCounter++;

                            saveCustomTraining(getString(R.string.custom_training_default_name) + " " + Integer.toString(customTrainingCounter));
                            // The new counter is written only after saveCustomTraining returns,
                            // using apply, which saves in the background.
                            preferences.edit().putInt("custom_training_counter", customTrainingCounter).apply();
                        }
                        // Both branches end here, so every saved training is started right away,
                        // after a ready ad if there is one.
                        showAdThenTraining();
                    }
                })
                .show();
    }


}
