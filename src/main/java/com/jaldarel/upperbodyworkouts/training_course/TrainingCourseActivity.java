/*
 * Shows a 30-day course as a list, with each row's completion percent taken from the rows of the
 * "results" table and an overall progress bar showing their sum against a fixed goal. onCreate
 * finds the views, opens the database, reads the per-day repeat counts from TrainingLoader, loads
 * the results and hands both lists to TrainingCourseAdapter. The activity and the adapter share
 * the same dayPercents list, so onResume refreshes the rows by refilling that list in place and
 * notifying the adapter. A tapped day opens either the rest screen or the workout screen and
 * passes along the one-based day number.
 */
package com.jaldarel.upperbodyworkouts.training_course;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.jaldarel.upperbodyworkouts.R;
import com.jaldarel.upperbodyworkouts.training.TrainingActivity;
import com.jaldarel.upperbodyworkouts.training.TrainingRestActivity;

import java.util.ArrayList;

import app.workout.TrainingDatabase;
import app.workout.TrainingLoader;

public class TrainingCourseActivity extends AppCompatActivity implements TrainingCourseAdapter.OnDayClickListener {

    private AnimatedRecyclerView recyclerView;
    private TrainingCourseAdapter adapter;
    /**
     * Filled in place by loadResults. The adapter keeps a reference to this exact list, so it must
     * not be reassigned once the adapter is built.
     */
    private ArrayList<Integer> dayPercents = new ArrayList<>();
    private ArrayList<Integer>dayRepeats = new ArrayList<>();

    private TrainingDatabase dbHelper;
    private SQLiteDatabase database;

    private LinearProgressIndicator progressBar;

    /**
     * The bar shows progressSum as a percent of this goal: a sum of 1500 gives 1500 * 100 / 3000 =
     * 50.
     */
    private int progressGoal = 3000;
    private int progressSum = 0;

    /**
     * Appends one percent per result row, in cursor order, and adds each to progressSum. It never
     * clears either of them, so callers reset both first. An empty table leaves both unchanged,
     * and the cursor is closed either way. The adapter reads the entry at each position from 0 to
     * 29, so row order decides which day each value belongs to.
     */
    private void loadResults(){
        Cursor cursor = database.query("results", null, null, null, null, null, null);
        if (cursor.moveToFirst()){
            int percentIndex = cursor.getColumnIndex("percent_done");
            do {
                dayPercents.add(cursor.getInt(percentIndex));
                progressSum += cursor.getInt(percentIndex);
            }while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void updateProgress(){
        // Integer division truncates, so a sum of 1499 gives 1499 * 100 / 3000 = 49.
        progressBar.setProgress(progressSum * 100 / progressGoal);
    }

    /**
     * pos is the zero-based row, and the extra is one-based. Tapping position 3 opens the rest
     * screen with training_day 4, and only workout days also get training_mode "course". The rest
     * positions match the ones the adapter draws as rest days.
     */
    @Override
    public void onDayClicked(int pos) {
        Intent intent;
        // Rest days open the rest screen instead of a workout
        if (pos == 3 || pos == 7 || pos == 11 || pos == 15 || pos == 22 || pos == 27) {
            intent = new Intent(TrainingCourseActivity.this, TrainingRestActivity.class);
        }
        else {
            intent = new Intent(TrainingCourseActivity.this, TrainingActivity.class);
            intent.putExtra("training_mode", "course");
        }
        intent.putExtra("training_day", pos + 1);
        startActivity(intent);
    }

    /**
     * Must run before loadResults, which queries the database opened here, and before the adapter
     * is built, because the adapter reads dayRepeats.
     */
    void initData(){
        dbHelper = TrainingDatabase.getInstance(this);
        database = dbHelper.getWritableDatabase();
        dayRepeats = new TrainingLoader(this).loadTrainingIds();
    }



    void setupViews(){
        Toolbar toolbar = findViewById(R.id.toolbar_training_course);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar_layout_training_course);
        collapsingToolbar.setTitleEnabled(false);

        //To enable back button in toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recycler_view_training_course);
        progressBar = findViewById(R.id.progress_bar_course);

        Window window = getWindow();
        // The flag is needed for the status and navigation bar colours set below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_course);
        // setupViews comes before updateProgress because updateProgress writes to progressBar,
        // which setupViews looks up.
        setupViews();
        initData();
        loadResults();
        updateProgress();

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        adapter = new TrainingCourseAdapter(this, dayPercents, dayRepeats);
        recyclerView.setAdapter(adapter);
        adapter.setOnDayClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate. Without the clear and the reset, every row and
        // percent would be counted a second time. The adapter holds this same list instance, so
        // refilling it and notifying is enough.
        dayPercents.clear();
        progressSum = 0;
        loadResults();
        updateProgress();

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
