/*
 * Drives the arms and chest exercise builders under Robolectric and checks their output: the
 * selection order, the per-exercise counts, the intent that starts TrainingActivity and the rows
 * saved in custom_trainings_config. The shared fields a, list and fab tell every helper which
 * activity, list and floating button to use, so openArms or openChest must run before any row
 * helper. Screen changes work by building the next activity from the intent the current one
 * started. The last test runs TrainingActivity itself, with a paused choreographer and a stepped
 * looper clock, and checks today's totals in results_arms_chest and the intent to
 * EndTrainingActivity.
 */
package com.jaldarel.upperbodyworkouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldarel.upperbodyworkouts.exercises_arms.ExercisesArmsActivity;
import com.jaldarel.upperbodyworkouts.exercises_chest.ExercisesChestActivity;
import com.jaldarel.upperbodyworkouts.training.TrainingActivity;
import com.jaldarel.upperbodyworkouts.training_end.EndTrainingActivity;
import com.jaldarel.upperbodyworkouts.training_saved.TrainingSavedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.workout.TrainingDatabase;
import app.workout.TrainingDatabases;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import model.TrainingConfig;

/** Custom arms and chest trainings: the builders, saving, the saved list and the workout. */
@RunWith(RobolectricTestRunner.class)
public class CustomTrainingsTest {

    /**
     * Rows come back in insert order, one comma-joined line per saved training: name, type code,
     * preview resource id, then the configuration JSON.
     */
    private static final String SAVED = "SELECT name, type, preview, configuration FROM custom_trainings_config ORDER BY rowid";
    /**
     * The activity under test; a test replaces it when it moves on to another screen.
     */
    private Activity a;
    /**
     * The RecyclerView id that rows() reads; it differs between the arms, chest and saved-list
     * screens.
     */
    private int list;
    /**
     * The floating button id also differs between the two builders.
     */
    private int fab;

    /**
     * Carrying both annotations makes the method run before and after each test, so the saved-row
     * assertions can expect only rows written by the current test.
     */
    @Before
    @After
    public void resetDatabase() {
        TrainingDatabases.forget();
    }

    /**
     * With nothing selected the button shows a prompt and opens no dialog. Arms positions map to
     * ids position + 1, and the lists keep the order in which rows were selected.
     */
    @Test
    public void armsBuilderSelectsCountsStartsAndSaves() {
        openArms();
        assertEquals(24, rows().getChildCount());
        assertRow(23, R.string.exercise_arms_name_24, R.string.exercise_arms_description_24, R.drawable.preview_arms_24);
        a.findViewById(fab).performClick();
        // The prompt is read as the last child of the content frame, where it is added.
        assertEquals(a.getString(R.string.exercises_arms_select_more), lastText(a.findViewById(android.R.id.content)));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());

        // Position 4 is exercise id 5.
        tap(4);
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.relative_layout_exercise_counter).getVisibility());
        // A newly selected exercise starts at 12.
        assertEquals("x 12", count(4));
        // 12 + 2 - 1 = 13.
        click(4, R.id.button_exercise_selected_plus, 2);
        click(4, R.id.button_exercise_selected_minus, 1);
        // The first tap on row 9 selects it and the second deselects it, so row 1 (id 2) becomes
        // the second selection.
        tap(9, 9, 1);
        assertEquals("x 13", count(4));
        // A deselected row hides its counter as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(9).findViewById(R.id.relative_layout_exercise_counter).getVisibility());

        // The positive action starts the workout directly, without saving.
        finishDialog(DialogAction.POSITIVE);
        assertTraining(started(), "arms", Arrays.asList(5, 2), Arrays.asList(13, 12));
        assertTraining(save("Mine"), "arms", Arrays.asList(5, 2), Arrays.asList(13, 12));
        // Type code 1 means arms. The preview is row 1's image (arms_2), the row tapped last, not
        // the first id's image.
        assertEquals(Arrays.asList("Mine,1," + R.drawable.preview_arms_2 + ",{\"id\":0,\"exerciseIds\":[5,2],\"repeats\":[13,12]}"), dump(SAVED));
    }

    /**
     * Rows 0, 1 and 2 are ids 1, 2 and 3, each at 12. Row 1 drops to 11. Row 2 takes twelve minus
     * presses: eleven bring it from 12 to 1 and the twelfth is ignored. Deselecting row 1 removes
     * id 2 and its 11 together, leaving [1, 3] with [12, 1].
     */
    @Test
    public void deselectKeepsIdsAndCountsAlignedAndCountsStayAboveZero() {
        openArms();
        tap(0, 1, 2);
        click(1, R.id.button_exercise_selected_minus, 1);
        click(2, R.id.button_exercise_selected_minus, 12);
        assertEquals("x 1", count(2));
        tap(1);
        finishDialog(DialogAction.POSITIVE);
        assertTraining(started(), "arms", Arrays.asList(1, 3), Arrays.asList(12, 1));
    }

    /**
     * Only an empty name gets "My training N", and only it increments custom_training_counter in
     * the default preferences. The named save leaves the counter alone, so three saves end with
     * the counter at 2.
     */
    @Test
    public void onlyUnnamedSavesAdvanceTheCounter() {
        openArms();
        tap(0);
        save("");
        save("Legs day");
        save("");
        assertEquals(Arrays.asList("My training 1", "Legs day", "My training 2"), dump("SELECT name FROM custom_trainings_config ORDER BY rowid"));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(a).getInt("custom_training_counter", 0));
    }

    /**
     * The chest list has 17 rows. Position 16 gives id 41 and position 0 gives id 25, which fits
     * id = position + 25. The plus press on row 0 raises only the second selection's count, and
     * type code 2 means chest.
     */
    @Test
    public void chestBuilderSelectsCountsAndSavesUnnamed() {
        openChest();
        assertEquals(17, rows().getChildCount());
        assertRow(16, R.string.exercise_chest_name_17, R.string.exercise_chest_description_17, R.drawable.preview_chest_17);
        tap(16, 0);
        click(0, R.id.button_exercise_selected_plus, 1);
        assertEquals("x 13", count(0));
        assertTraining(save(""), "chest", Arrays.asList(41, 25), Arrays.asList(12, 13));
        assertEquals(Arrays.asList("My training 1,2," + R.drawable.preview_chest_1 + ",{\"id\":0,\"exerciseIds\":[41,25],\"repeats\":[12,13]}"), dump(SAVED));
    }

    @Test
    public void savedTrainingsListTheBuildersOwnTypeAndStartOne() {
        // Each entry gives the mode, the preview expected for position 2, and the id position 2
        // maps to in that builder.
        Object[][] builders = {{"arms", R.drawable.preview_arms_3, 3}, {"chest", R.drawable.preview_chest_3, 27}};
        for (Object[] b : builders) {
            if (b[0].equals("arms")) openArms(); else openChest();
            tap(2);
            save("My " + b[0]);
            ArrayList<View> button = new ArrayList<>();
            // The saved-trainings button is found by its visible text, not by id.
            a.getWindow().getDecorView().findViewsWithText(button, a.getString(R.string.exercises_saved_trainings), View.FIND_VIEWS_WITH_TEXT);
            button.get(0).performClick();
            // The list activity is built from the intent the button started, so it gets whatever
            // extras the builder put in it.
            a = Robolectric.buildActivity(TrainingSavedActivity.class, started()).setup().get();
            list = R.id.recycler_view_training_saved;
            // The arms pass's saved row is still in the database during the chest pass, yet each
            // list shows a single row, so the list holds only the opening builder's type.
            assertEquals(1, rows().getChildCount());
            assertEquals("My " + b[0], text(row(0), R.id.text_view_exercise_name));
            assertEquals(b[1], preview(row(0)));
            // Tapping a saved row starts its training with the stored ids and the default count of
            // 12.
            tap(0);
            assertTraining(started(), (String) b[0], Arrays.asList((Integer) b[2]), Arrays.asList(12));
        }
    }

    /**
     * An arms result two days old is seeded with 7 so the test can show it is left out of the
     * totals. The workout is ids [1, 2] with 2 and 3 repeats.
     */
    @Test
    public void customWorkoutRestsBetweenExercisesAndKeepsTodaysTotals() {
        long now = new Date().getTime();
        ContentValues old = new ContentValues();
        old.put("date", now - 2 * 86400000L);
        old.put("exercise_arms", 7);
        TrainingDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("results_arms_chest", null, old);
        TrainingConfig config = new TrainingConfig();
        config.setExerciseIds(new ArrayList<>(Arrays.asList(1, 2)));
        config.setRepeats(new ArrayList<>(Arrays.asList(2, 3)));
        Intent intent = new Intent().putExtra("training_mode", "arms").putExtra("training_model", config);
        a = Robolectric.buildActivity(TrainingActivity.class, intent).setup().get();
        // Animation frames then come only as the clock moves, so the 30 s rest is not run at once.
        ShadowChoreographer.setPaused(true);
        a.findViewById(R.id.button_training_start).performClick();

        // After 14 s the rest screen is showing and a new row for today holds the first exercise's
        // 2 repeats.
        run(14);
        assertEquals(a.getString(R.string.training_recovery), text(a.getWindow().getDecorView(), R.id.toolbar_training_title));
        assertEquals(Arrays.asList("7,0", "2,0"), dump("SELECT exercise_arms, exercise_chest FROM results_arms_chest"));
        // After 50 s more the same today row holds 2 + 3 = 5. No third row appears, and the older
        // row keeps its 7.
        run(50);
        assertEquals(Arrays.asList("7,0", "5,0"), dump("SELECT exercise_arms, exercise_chest FROM results_arms_chest"));

        // The start button is reused as the done button once the workout ends.
        View start = a.findViewById(R.id.button_training_start);
        assertEquals(a.getString(R.string.training_done), ((TextView) start).getText().toString());
        start.performClick();
        Intent end = started();
        assertEquals(EndTrainingActivity.class.getName(), end.getComponent().getClassName());
        // The end screen's arms total is 5, today's row only; the 7 from two days back is not
        // added.
        assertEquals(5, end.getIntExtra("total_exercise_arms", -1));
        assertEquals(0, end.getIntExtra("total_exercise_chest", -1));
    }

    /** Steps the main looper's clock in tenths of a second, so each timer tick and animation frame runs on time. */
    private static void run(int seconds) {
        // Ten 100 ms steps per second, so run(14) idles the looper 140 times.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void openArms() {
        a = Robolectric.buildActivity(ExercisesArmsActivity.class).setup().get();
        list = R.id.recycler_view_exercises_arms;
        fab = R.id.fab;
    }

    private void openChest() {
        a = Robolectric.buildActivity(ExercisesChestActivity.class).setup().get();
        list = R.id.recycler_view_exercises_chest;
        fab = R.id.fab_exercise_chest;
    }

    /**
     * Rows are the children of the list view's first child, so row(i) indexes them in layout
     * order.
     */
    private ViewGroup rows() {
        return (ViewGroup) ((ViewGroup) a.findViewById(list)).getChildAt(0);
    }

    private View row(int i) {
        return rows().getChildAt(i);
    }

    private void assertRow(int i, int name, int description, int preview) {
        assertEquals(a.getString(name), text(row(i), R.id.text_view_exercise_name));
        assertEquals(a.getString(description), text(row(i), R.id.text_view_exercise_description));
        assertEquals(preview, preview(row(i)));
    }

    /**
     * Robolectric's shadow gives the resource id the drawable was built from, which compares
     * directly with an R.drawable id.
     */
    private static int preview(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.image_view_exercise_preview)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Positions are clicked in the given order, and order matters: tapping a selected row again
     * deselects it.
     */
    private void tap(int... positions) {
        for (int i : positions) {
            row(i).performClick();
        }
    }

    /**
     * The row and button are looked up again before each press.
     */
    private void click(int i, int button, int times) {
        for (int n = 0; n < times; n++) {
            row(i).findViewById(button).performClick();
        }
    }

    private String count(int i) {
        return text(row(i), R.id.text_view_exercise_selected_count);
    }

    /**
     * The floating button opens a MaterialDialog only once something is selected; its positive
     * action starts the workout and its negative action leads on to saving.
     */
    private void finishDialog(DialogAction action) {
        a.findViewById(fab).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    /**
     * The negative action of the first dialog opens a second dialog with a text field. An empty
     * name there makes the app generate one. The returned intent is the one the save started.
     */
    private Intent save(String name) {
        finishDialog(DialogAction.NEGATIVE);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return started();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through
        // started intents and give null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Checks the target class, the mode extra and the two lists inside the serialized
     * TrainingConfig.
     */
    private static void assertTraining(Intent intent, String mode, List<Integer> ids, List<Integer> repeats) {
        assertEquals(TrainingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mode, intent.getStringExtra("training_mode"));
        TrainingConfig config = (TrainingConfig) intent.getSerializableExtra("training_model");
        assertEquals(ids, config.getExerciseIds());
        assertEquals(repeats, config.getRepeats());
    }

    private List<String> dump(String sql) {
        List<String> out = new ArrayList<>();
        // The cursor is closed by try-with-resources. Every cell is read with getString, so
        // numeric columns come back as text, for example "7,0".
        try (Cursor c = TrainingDatabase.getInstance(a).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                String[] cells = new String[c.getColumnCount()];
                for (int i = 0; i < cells.length; i++) {
                    cells[i] = c.getString(i);
                }
                out.add(String.join(",", cells));
            }
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String lastText(ViewGroup root) {
        // Expects the last child of root to be a TextView.
        return ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString();
    }
}
