package com.jaldarel.upperbodyworkouts.training;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import app.workout.TrainingDatabase;

import com.jaldarel.upperbodyworkouts.R;

/**
 * Rest day screen. Confirming it marks the day as fully done in the results table.
 */
public class TrainingRestActivity extends AppCompatActivity {

    // Variables for database operations
    private SQLiteDatabase database;
    private TrainingDatabase dbHelper;

    int trainingDay;

    /**
     * Set toolbar with up button
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarTrainingRest);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Get day of training and init SQL database helper
     */
    void initDayFromIntent() {
        dbHelper = TrainingDatabase.getInstance(this);
        database = dbHelper.getWritableDatabase();
        // A missing extra gives day 0, and the update then targets "day = 0".
        trainingDay = getIntent().getIntExtra("training_day", 0);
    }

    /**
     * Leave the rest screen without updating progress
     */
    @Override
    public void onBackPressed() {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_rest);

        setupToolbar();
        initDayFromIntent();
    }

    /**
     * Finishing rest day, marking the training day as done in results
     */
    public void updateProgressInDB(View view) {
        // Takes a View so it can be used as a click handler. If no row has this day, nothing
        // changes. The screen then closes without showing an ad.
        ContentValues trainingProgress = new ContentValues();
        trainingProgress.put("percent_done", 100);
        database.update("results", trainingProgress, "day = " + Integer.toString(trainingDay), null);
        onBackPressed();
    }
}
