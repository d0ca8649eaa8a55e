/*
 * Drives ResultsActivity under Robolectric after seeding two tables through one shared writable
 * SQLiteDatabase: per-day course totals in "results" and dated arms and chest workouts in
 * "results_arms_chest". Each test seeds its rows before building the activity, then checks the
 * course chart, the dated chart, the calendar's coloured events and month label, and that back or
 * up finishes the screen. openDatabase runs TrainingDatabases.forget before it gets the database,
 * and forget runs again after each test.
 */
package com.jaldarel.upperbodyworkouts.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import app.workout.TrainingDatabase;
import app.workout.TrainingDatabases;

import com.github.sundeepk.compactcalendarview.domain.Event;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.jaldarel.upperbodyworkouts.R;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

    /**
     * Opened in openDatabase and written by courseDay and dated. The two colour fields are the
     * event colours the calendar is expected to use for arms and for chest.
     */
    private SQLiteDatabase db;
    private int armsColor, chestColor;

    @Before
    public void openDatabase() throws Exception {
        // Runs the same forget step as @After before getInstance, so it also comes before the very
        // first test.
        forgetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        db = TrainingDatabase.getInstance(context).getWritableDatabase();
        // colors() results are compared against these two values, arms first and then chest.
        armsColor = context.getColor(R.color.colorPrimary);
        chestColor = context.getColor(R.color.colorAccent);
    }

    @After
    public void forgetDatabase() {
        TrainingDatabases.forget();
    }

    /**
     * Uses update rather than insert, so it changes only a row whose day already exists and adds
     * nothing when there is no such row.
     */
    private void courseDay(int day, int arms, int chest) {
        ContentValues values = new ContentValues();
        values.put("total_exercise_arms", arms);
        values.put("total_exercise_chest", chest);
        db.update("results", values, "day = ?", new String[]{String.valueOf(day)});
    }

    /**
     * Adds one dated workout. The date is in epoch milliseconds, as dayOfMonth returns it.
     */
    private void dated(long date, int arms, int chest) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("exercise_arms", arms);
        values.put("exercise_chest", chest);
        db.insert("results_arms_chest", null, values);
    }

    /**
     * Returns a time in the current month and year, on the given day at hour 10. Minutes, seconds
     * and milliseconds stay as they are now, so the result is not a fixed instant.
     */
    private static long dayOfMonth(int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 10);
        return c.getTimeInMillis();
    }

    private static List<Float> xs(List<PointValue> points) {
        List<Float> list = new ArrayList<>();
        for (PointValue p : points)
            list.add(p.getX());
        return list;
    }

    /**
     * Colours of the events the calendar holds for the day of the given time, in the order
     * getEvents returns them. An empty list means there is no event that day.
     */
    private static List<Integer> colors(CompactCalendarView calendar, long time) {
        List<Integer> list = new ArrayList<>();
        for (Event e : calendar.getEvents(new Date(time)))
            list.add(e.getColor());
        return list;
    }

    @Test
    public void showsChartsAndCalendarAndLeavesOnBack() {
        // Course days 1 and 5 become x 0 and 4, so x is the day minus 1. No other points are
        // expected. The largest total is 17, which gives a viewport top of 22 (maximum plus 5);
        // the right edge is 30.
        courseDay(1, 10, 4);
        courseDay(5, 12, 17);
        // Two dated workouts on days 1 and 2. The largest dated value is 9, so the dated chart's
        // top is 14.
        long first = dayOfMonth(1), second = dayOfMonth(2);
        dated(first, 8, 3);
        dated(second, 6, 9);

        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        // Runs the tasks queued on the main looper so that they finish before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        LineChartView course = activity.findViewById(R.id.chart_course);
        LineChartData data = course.getLineChartData();
        assertEquals(List.of(0f, 4f), xs(data.getLines().get(0).getPoints()));
        assertEquals(12f, data.getLines().get(0).getPoints().get(1).getY(), 0);
        assertEquals(17f, data.getLines().get(1).getPoints().get(1).getY(), 0);
        assertEquals(0f, course.getCurrentViewport().left, 0);
        assertEquals(30f, course.getCurrentViewport().right, 0);
        assertEquals(22f, course.getCurrentViewport().top, 0);

        LineChartView dates = activity.findViewById(R.id.chart_standalone);
        data = dates.getLineChartData();
        // One bottom-axis label per dated row, formatted as dd.MM and in date order.
        List<AxisValue> labels = data.getAxisXBottom().getValues();
        SimpleDateFormat ddMM = new SimpleDateFormat("dd.MM");
        assertEquals(2, labels.size());
        assertEquals(ddMM.format(new Date(first)), labels.get(0).getLabel());
        assertEquals(ddMM.format(new Date(second)), labels.get(1).getLabel());
        assertEquals(9f, data.getLines().get(1).getPoints().get(1).getY(), 0);
        assertEquals(14f, dates.getCurrentViewport().top, 0);

        CompactCalendarView calendar = activity.findViewById(R.id.compactcalendar_view);
        TextView month = activity.findViewById(R.id.text_view_results_calendar_month);
        String shown = new SimpleDateFormat("MMMM yyyy").format(new Date());
        assertEquals(shown, month.getText().toString());
        // Both days had arms and chest work, so each day carries one arms event and one chest
        // event, with arms first.
        assertEquals(List.of(armsColor, chestColor), colors(calendar, first));
        assertEquals(List.of(armsColor, chestColor), colors(calendar, second));

        // The top-left cell is usually a day of the previous month; the label stays on this one.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5,
                    calendar.getHeight() / 4f, 0));
        // A zero width would put the swipe's start at -5, so this checks that the view was laid
        // out.
        assertTrue(calendar.getWidth() > 0);
        assertEquals(shown, month.getText().toString());
        // Presses near the right edge and releases near the left at mid height. This right-to-left
        // swipe must move the calendar, and with it the label, to the next month.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    action == MotionEvent.ACTION_DOWN ? calendar.getWidth() - 5 : 5, calendar.getHeight() / 2f, 0));
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(next.getTime()), month.getText().toString());

        // Back must finish the screen without starting another activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dayWithChestWorkOnly() {
        // Chest-only data: course day 3 gives the chest line's first point, 20, and a top of 25
        // (20 plus 5). Today's dated row has arms 0, so it gives one chest event and no arms
        // event.
        courseDay(3, 0, 20);
        long today = dayOfMonth(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        dated(today, 0, 7);

        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();

        LineChartView course = activity.findViewById(R.id.chart_course);
        assertEquals(20f, course.getLineChartData().getLines().get(1).getPoints().get(0).getY(), 0);
        assertEquals(25f, course.getCurrentViewport().top, 0);
        LineChartView dates = activity.findViewById(R.id.chart_standalone);
        assertEquals(7f, dates.getLineChartData().getLines().get(1).getPoints().get(0).getY(), 0);
        CompactCalendarView calendar = activity.findViewById(R.id.compactcalendar_view);
        assertEquals(List.of(chestColor), colors(calendar, today));
    }

    @Test
    public void emptyResultsAndUpArrowLeaves() {
        // With nothing seeded, the dated chart's first line is empty and both tops are 5, which
        // fits the maximum-plus-5 rule with a maximum of 0.
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();

        LineChartView dates = activity.findViewById(R.id.chart_standalone);
        assertTrue(dates.getLineChartData().getLines().get(0).getPoints().isEmpty());
        assertEquals(5f, dates.getCurrentViewport().top, 0);
        assertEquals(5f, ((LineChartView) activity.findViewById(R.id.chart_course)).getCurrentViewport().top, 0);
        CompactCalendarView calendar = activity.findViewById(R.id.compactcalendar_view);
        assertTrue(colors(calendar, System.currentTimeMillis()).isEmpty());

        // clickMenuItem returns whether the activity handled the up arrow (android.R.id.home);
        // handling it must finish the screen.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
