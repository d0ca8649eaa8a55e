/*
 * Checks that the main screen's list has exactly three rows, that each row shows its own title,
 * description and button text, and that clicking it starts the expected activity. The text table
 * and the screens array are indexed alike, so row i is checked against entry i of both.
 */
package com.jaldarel.upperbodyworkouts.main_screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldarel.upperbodyworkouts.R;
import com.jaldarel.upperbodyworkouts.exercises_arms.ExercisesArmsActivity;
import com.jaldarel.upperbodyworkouts.exercises_chest.ExercisesChestActivity;
import com.jaldarel.upperbodyworkouts.training_course.TrainingCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsThreeRowsAndEachOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows are read as the children of the list view's first child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recycler_view_main_screen_training_list)).getChildAt(0);
        assertEquals(3, rows.getChildCount());

        // Each inner array holds title, description and button text. The course row uses the start
        // text and both builder rows use the create text.
        int[][] texts = {
                {R.string.main_screen_course_title, R.string.main_screen_course_description, R.string.main_screen_start},
                {R.string.main_screen_arms_title, R.string.main_screen_arms_description, R.string.main_screen_create},
                {R.string.main_screen_chest_title, R.string.main_screen_chest_description, R.string.main_screen_create}};
        Class<?>[] screens = {TrainingCourseActivity.class, ExercisesArmsActivity.class, ExercisesChestActivity.class};
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals(activity.getString(texts[i][0]), text(row, R.id.text_view_main_screen_row_title));
            assertEquals(activity.getString(texts[i][1]), text(row, R.id.text_view_main_screen_row_descripton));
            assertEquals(activity.getString(texts[i][2]), text(row, R.id.text_view_main_screen_start));

            // Every row is clicked on the same activity; the next started intent is removed as it
            // is read, so each check sees only that row's click.
            row.performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
