/*
 * An SQLite helper for database "lwDB", version 1, shared through a lazily created singleton.
 * onCreate builds a results table pre-filled with 30 day rows, a dated arms/chest log, and a table
 * of named custom training configurations. resetResults and createCustomTrainingsTable work on a
 * database handle passed in by the caller.
 */
package app.workout;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrainingDatabase extends SQLiteOpenHelper {
    private static TrainingDatabase instance;
    private final String databaseName = "lwDB";

    public TrainingDatabase(Context context) {
        super(context, "lwDB", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context keeps the singleton from holding an Activity.
     */
    public static synchronized TrainingDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TrainingDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE results (" +
                "day INTEGER PRIMARY KEY," +
                "exercise_1 INTEGER DEFAULT 0," +
                "exercise_2 INTEGER DEFAULT 0," +
                "exercise_3 INTEGER DEFAULT 0," +
                "exercise_4 INTEGER DEFAULT 0," +
                "exercise_5 INTEGER DEFAULT 0," +
                "exercise_6 INTEGER DEFAULT 0," +
                "total_exercise_arms INTEGER DEFAULT 0," +
                "total_exercise_chest INTEGER DEFAULT 0," +
                "diet INTEGER DEFAULT 0," +
                "weight INTEGER DEFAULT 0," +
                "percent_done INTEGER DEFAULT 0," +
                "calories_burned INTEGER DEFAULT 0" +
                ");");


        // Inserts days 1 through 30 with every other column at its default 0, so the rows already
        // exist for later updates.
        for (int i = 1; i <= 30; i++) {
            db.execSQL("INSERT INTO results(\"day\") VALUES (" + i + " );");
        }

        // creating the record table
        db.execSQL("CREATE TABLE results_arms_chest (" +
                "date TEXT," +
                "exercise_arms INTEGER DEFAULT 0," +
                "exercise_chest INTEGER DEFAULT 0" +
                ");");
        // Because name is UNIQUE, inserting a second configuration with the same name fails.
        db.execSQL("CREATE TABLE custom_trainings_config (" +
                "name TEXT UNIQUE," +
                "type INTEGER," +
                "preview INTEGER," +
                "configuration TEXT" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps the 30 day rows and sets every column except day back to 0. Days outside 1..30 are not
     * touched.
     */
    public void resetResults(SQLiteDatabase db) {
        for (int i = 1; i <= 30; i++) {
            ContentValues values = new ContentValues();
            values.put("exercise_1", 0);
            values.put("exercise_2", 0);
            values.put("exercise_3", 0);
            values.put("exercise_4", 0);
            values.put("exercise_5", 0);
            values.put("exercise_6", 0);
            values.put("total_exercise_arms", 0);
            values.put("total_exercise_chest", 0);
            values.put("diet", 0);
            values.put("weight", 0);
            values.put("percent_done", 0);
            values.put("calories_burned", 0);
            db.update("results", values, "day = " + Integer.toString(i), null);
        }

        // A null where clause deletes every row of the log table.
        db.delete("results_arms_chest", null, null);
    }

    public void createCustomTrainingsTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run without error on a database whose onCreate already made the
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS custom_trainings_config (" +
                "name TEXT UNIQUE," +
                "type INTEGER," +
                "preview INTEGER," +
                "configuration TEXT" +
                ");");
    }

}
