/*
 * End-to-end Robolectric tests of the course flow: the 30-day list, rest days, the workout screen
 * with its countdown, reps, recovery, pause, sounds and banner, and the end screen with its
 * reminder setup. All tests share the results table through the TrainingDatabase singleton, and
 * the After method closes and forgets it so each test starts fresh. The helpers build the course
 * screen lazily, tap a row, take the intent it started and pass that intent to the next screen.
 * idle moves the main looper in 16 ms steps while the choreographer is paused, so animations
 * advance with the clock.
 */
package com.jaldarel.upperbodyworkouts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.jaldarel.upperbodyworkouts.main_screen.MainActivity;
import com.jaldarel.upperbodyworkouts.training.*;
import com.jaldarel.upperbodyworkouts.training_course.TrainingCourseActivity;
import com.jaldarel.upperbodyworkouts.training_end.EndTrainingActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import app.workout.TrainingDatabase;
import app.workout.TrainingDatabases;
import com.afollestad.materialdialogs.*;

@RunWith(RobolectricTestRunner.class)
public class CourseWorkoutTest {
    /**
     * Built on the first courseRow call, so setPercent calls made before it decide what the list
     * loads.
     */
    private ActivityController<TrainingCourseActivity> course;

    @Before
    public void setUp() {
        // Frames then come with the clock (see idle), so the 30 s recovery takes 30 s.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void closeDatabase() {
        TrainingDatabases.forget();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // Advances the clock frame by frame, as a display would.
    private static void idle(long ms) {
        // For example, idle(40) runs steps of 16, 16 and 8 ms, and idle(0) runs no steps at all.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
        // Runs whatever has been posted for the current time, which is all that idle(0) does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SQLiteDatabase db() {
        return TrainingDatabase.getInstance(app()).getWritableDatabase();
    }

    private static int result(int day, String column) {
        // longForQuery reads the first column of the first row and throws if no row exists for
        // that day.
        return (int) DatabaseUtils.longForQuery(db(), "SELECT " + column + " FROM results WHERE day = ?", new String[]{"" + day});
    }

    private static void setPercent(int day, int percent) {
        db().execSQL("UPDATE results SET percent_done = ? WHERE day = ?", new Object[]{percent, day});
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static int image(View root, int id) {
        // getCreatedFromResId gives the drawable's source resource id, so the value can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ViewGroup rows(View root, int id) {
        return (ViewGroup) ((ViewGroup) root.findViewById(id)).getChildAt(0);
    }

    private static View byText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match and throws IndexOutOfBoundsException when no view has the text.
        return found.get(0);
    }

    private View courseRow(int day) {
        if (course == null) course = Robolectric.buildActivity(TrainingCourseActivity.class).setup();
        // Day is 1-based, so day 1 is child 0. This depends on all 30 rows being laid out, which
        // the first test checks.
        return rows(course.get().getWindow().getDecorView(), R.id.recycler_view_training_course).getChildAt(day - 1);
    }

    private int courseBar() {
        return ((ProgressBar) course.get().findViewById(R.id.progress_bar_course)).getProgress();
    }

    private Intent tapDay(int day) {
        courseRow(day).performClick();
        // Returns the intent the tap started, so it can be handed to Robolectric.buildActivity.
        return shadowOf(course.get()).getNextStartedActivity();
    }

    private TrainingActivity workout(int day) {
        TrainingActivity a = Robolectric.buildActivity(TrainingActivity.class, tapDay(day)).setup().get();
        // Runs the tasks the screen posted during setup, including showing the exercise list
        // dialog.
        idle(0);
        return a;
    }

    @Test
    public void courseListsThirtyDaysAndOpensRestOrWorkout() {
        setPercent(1, 100);
        setPercent(2, 45);
        assertEquals(30, ((ViewGroup) courseRow(1).getParent()).getChildCount());
        assertEquals("Day 30", text(courseRow(30), R.id.text_view_training_day));
        assertEquals(R.drawable.day_done, image(courseRow(1), R.id.image_view_training_item));
        View percent = courseRow(2).findViewById(R.id.circle_progress_row);
        assertEquals(View.VISIBLE, percent.getVisibility());
        assertEquals("45%", ReflectionHelpers.getField(percent, "text"));
        assertEquals("6 min", text(courseRow(3), R.id.text_view_time));
        // The bar is the sum of percents over 30 days × 100: (100 + 45) × 100 / 3000 = 4 after
        // integer division.
        assertEquals(145 * 100 / 3000, courseBar());
        for (int rest : new int[]{4, 8, 12, 16, 23, 28}) {
            assertEquals(R.drawable.day_rest, image(courseRow(rest), R.id.image_view_training_item));
            Intent intent = tapDay(rest);
            assertOpens(TrainingRestActivity.class, intent);
            assertEquals(rest, intent.getIntExtra("training_day", 0));
        }
        Intent workout = tapDay(5);
        assertOpens(TrainingActivity.class, workout);
        assertEquals("course", workout.getStringExtra("training_mode"));
        assertEquals(5, workout.getIntExtra("training_day", 0));
    }

    @Test
    public void restDayButtonCompletesDayAndCourseRefreshesOnReturn() {
        setPercent(1, 100);
        // Going back from rest day 12 finishes the screen without marking the day. Done on day 8
        // records 100.
        var back = Robolectric.buildActivity(TrainingRestActivity.class, tapDay(12)).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        var rest = Robolectric.buildActivity(TrainingRestActivity.class, tapDay(8)).setup().get();
        byText(rest.getWindow().getDecorView(), "Done").performClick();
        assertTrue(rest.isFinishing());
        assertEquals(100, result(8, "percent_done"));
        assertEquals(0, result(12, "percent_done"));

        // pause and resume make the course screen reload, so the bar becomes 200 × 100 / 3000 = 6.
        course.pause().resume();
        assertEquals(R.drawable.day_done, image(courseRow(8), R.id.image_view_training_item));
        assertEquals(200 * 100 / 3000, courseBar());
    }

    @Test
    public void courseWorkoutRunsSixExercisesToEndScreen() {
        TrainingActivity a = workout(1);
        View root = a.getWindow().getDecorView();
        DialogFragment list = (DialogFragment) a.getFragmentManager().findFragmentByTag("dialog");
        ViewGroup listRows = rows(list.getView(), R.id.recycler_view_exercises_in_training);
        // Day 1 has six exercises, and the first one has 8 repeats.
        assertEquals(6, listRows.getChildCount());
        assertEquals("x 8", text(listRows.getChildAt(0), R.id.text_view_exercise_selected_count));
        list.getView().findViewById(R.id.button_exercises_list_start).performClick();
        idle(100);
        assertFalse(list.isAdded());

        Button button = a.findViewById(R.id.button_training_start);
        button.performClick();
        String countdown = "";
        // The first read comes after 500 ms and each later read one second apart, giving "3", "2",
        // "1", "0".
        for (int s = 0; s < 4; s++) {
            idle(s == 0 ? 500 : 1000);
            countdown += text(root, R.id.training_counter);
        }
        assertEquals("3210", countdown);
        idle(2000);
        // Each rep takes 4 s: the image switches halves every 2 s, and the counter drops by one
        // per rep, here from 7 to 6.
        assertEquals("7", text(root, R.id.training_counter));
        assertEquals(R.drawable.exc_arms_1_part_2, image(root, R.id.imageViewExercise));
        idle(2000);
        assertEquals(R.drawable.exc_arms_1_part_1, image(root, R.id.imageViewExercise));
        idle(2000);
        assertEquals("6", text(root, R.id.training_counter));

        // Expected percent after each exercise. The loop waits up to 120 s per exercise for the
        // value to appear.
        int[] percents = {15, 30, 45, 60, 75, 100};
        for (int e = 0; e < 6; e++) {
            for (int s = 0; s < 120 && result(1, "percent_done") != percents[e]; s++) idle(1000);
            assertEquals(percents[e], result(1, "percent_done"));
            if (e == 0) {
                // Halfway through the 30 s recovery, the bar is near 50 and the button offers to
                // skip.
                idle(15000);
                ProgressBar recovery = a.findViewById(R.id.training_recovery_linear_progress);
                assertEquals(View.VISIBLE, recovery.getVisibility());
                assertTrue(recovery.getProgress() > 40 && recovery.getProgress() < 60);
                assertEquals("Skip", button.getText().toString());
            } else if (e == 1) {
                // Skipping the rest after exercise 2 starts exercise 3 straight away with its
                // countdown.
                button.performClick();
                idle(500);
                assertEquals("Exercise 3", text(root, R.id.toolbar_training_title));
                assertEquals("3", text(root, R.id.training_counter));
            }
        }
        // The day's row holds the last exercise's 8 reps and a total of 25, and the end intent
        // carries 25 as both the arms and the chest total.
        assertEquals(8, result(1, "exercise_6"));
        assertEquals(25, result(1, "total_exercise_chest"));
        assertEquals("Done", button.getText().toString());
        button.performClick();
        Intent end = shadowOf(a).getNextStartedActivity();
        assertOpens(EndTrainingActivity.class, end);
        assertEquals(25, end.getIntExtra("total_exercise_arms", 0));
        assertEquals(25, end.getIntExtra("total_exercise_chest", 0));
    }

    @Test
    public void savedDayResumesAtNextExerciseAndRaisesPercent() {
        // Each case is {stored percent, first exercise shown, percent after 60 s, first row's
        // count}. At 45% the workout resumes at exercise 4 with 7 − 4 = 3 rows left and reaches
        // 60%. At 100% it starts again at exercise 1 with 6 rows and stays at 100%.
        for (int[] c : new int[][]{{45, 4, 60, 9}, {100, 1, 100, 8}}) {
            setPercent(2, c[0]);
            TrainingActivity a = workout(2);
            assertEquals("Exercise " + c[1], text(a.getWindow().getDecorView(), R.id.toolbar_training_title));
            View list = ((DialogFragment) a.getFragmentManager().findFragmentByTag("dialog")).getView();
            assertEquals(7 - c[1], rows(list, R.id.recycler_view_exercises_in_training).getChildCount());
            assertEquals("x " + c[3], text(rows(list, R.id.recycler_view_exercises_in_training).getChildAt(0), R.id.text_view_exercise_selected_count));
            a.findViewById(R.id.button_training_start).performClick();
            idle(60000);
            assertEquals(c[2], result(2, "percent_done"));
            // Leaves the screen so the next case starts a new workout.
            a.onBackPressed();
        }
    }

    @Test
    public void pauseKeepsRepsAndResumesWithTimeLeft() {
        TrainingActivity a = workout(1);
        View root = a.getWindow().getDecorView();
        Button button = a.findViewById(R.id.button_training_start);
        button.performClick();
        idle(10000);
        // The second click pauses: the button reads Start, and over the next 20 s neither the
        // counter nor the timer moves.
        button.performClick();
        assertEquals("Start", button.getText().toString());
        String shown = text(root, R.id.text_view_training_timer);
        idle(20000);
        assertEquals("6", text(root, R.id.training_counter));
        assertEquals(shown, text(root, R.id.text_view_training_timer));
        button.performClick();
        idle(500);
        // 5 rests * 30 s + (50 reps - 2 done) * 4 s + 6 countdowns * 5 s = 372 s, shown from just under
        assertEquals("06:11", text(root, R.id.text_view_training_timer));
        // After resuming, the reps continue from 6 down to 5 instead of the exercise starting
        // over.
        idle(5000);
        assertEquals("5", text(root, R.id.training_counter));
    }

    @Test
    public void soundOffSilencesRepsButNotCountdown() {
        for (boolean off : new boolean[]{false, true}) {
            // commit writes synchronously, so the preference is set before the workout screen
            // reads it.
            PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("sound_off", off).commit();
            TrainingActivity a = workout(1);
            a.findViewById(R.id.button_training_start).performClick();
            idle(20000);
            // Sounds loaded from asset descriptors are kept only in the shadow's list.
            Object pool = shadowOf((android.media.SoundPool) ReflectionHelpers.getField(a, "soundPool"));
            // 4 countdown beeps, then 2 sounds for each of 4 reps
            assertEquals(off ? 4 : 12, ((List<?>) ReflectionHelpers.getField(pool, "playedSounds")).size());
            // Leaves the screen so the second pass builds a new one with the changed preference.
            a.onBackPressed();
        }
    }

    @Test
    public void bannerRotatesAcrossLaunchesAndOpensItsStorePage() {
        // Banner index = launch number mod 3, so the fourth launch shows the first banner again.
        int[] banners = {R.drawable.banner_lose_weight, R.drawable.banner_butt_legs, R.drawable.banner_abs};
        String[] apps = {"loseweightin30days", "buttandlegsworkout", "absworkout"};
        for (int i = 0; i < 4; i++) {
            TrainingActivity a = workout(1);
            View banner = a.findViewById(R.id.banner_custom);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(banners[i % 3], image(a.getWindow().getDecorView(), R.id.banner_custom));
            banner.performClick();
            // Each banner opens a market: URI for its own app's package.
            assertEquals("market://details?id=com.example." + apps[i % 3], shadowOf(a).getNextStartedActivity().getDataString());
        }
        // checkActivities(true) makes startActivity throw when nothing resolves, which sends the
        // screen to its toast fallback.
        shadowOf(app()).checkActivities(true);
        Robolectric.buildActivity(TrainingActivity.class, tapDay(1)).setup().get().findViewById(R.id.banner_custom).performClick();
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endScreenShowsTotalsOffersReminderOnceThenReturnsToMain() {
        // With no extras, the total counts up to 0 by the end of the counting animation.
        View empty = Robolectric.buildActivity(EndTrainingActivity.class).setup().get().getWindow().getDecorView();
        idle(2000);
        assertEquals("0", text(empty, R.id.text_view_end_training_total_repeats));
        // Exact alarms are refused at first, so after notification permission is granted the
        // screen sends the user to the exact-alarm settings.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        var controller = Robolectric.buildActivity(EndTrainingActivity.class, new Intent(app(), EndTrainingActivity.class)
                .putExtra("total_exercise_arms", 30).putExtra("total_exercise_chest", 10)).setup();
        EndTrainingActivity end = controller.get();
        View root = end.getWindow().getDecorView();
        assertEquals("30", text(root, R.id.text_view_end_training_arms_repeats));
        assertEquals("10", text(root, R.id.text_view_end_training_chest_repeats));
        assertEquals(new SimpleDateFormat("EEE dd MMM").format(new Date()), text(root, R.id.text_view_end_training_today_date));
        idle(2000);
        assertEquals("40", text(root, R.id.text_view_end_training_total_repeats));

        byText(root, "Finish").performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        var request = shadowOf(end).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        shadowOf(end.getApplication()).grantPermissions(request.requestedPermissions);
        // 0 is PERMISSION_GRANTED.
        end.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(end).getNextStartedActivity().getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Coming back with exact alarms allowed, the screen shows the time picker.
        controller.pause().resume();
        var picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(shadowOf(end.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
        // 7:30 is 7 × 60 + 30 = 450 minutes after midnight.
        assertEquals(7 * 60 + 30, alarm.get(Calendar.HOUR_OF_DAY) * 60 + alarm.get(Calendar.MINUTE));

        // The reminder has been offered once already, so Finish now goes straight to the main
        // screen.
        byText(root, "Finish").performClick();
        Intent main = shadowOf(end).getNextStartedActivity();
        assertOpens(MainActivity.class, main);
        assertTrue(main.getBooleanExtra("after_training", false));
        // Back also opens MainActivity with after_training set.
        end.onBackPressed();
        assertTrue(shadowOf(end).getNextStartedActivity().getBooleanExtra("after_training", false));
    }
}
