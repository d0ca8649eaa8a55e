// Stand-in for androidx NavUtils: navigating up from a screen leaves it, back to the one below.
package androidx.core.app;

import android.app.Activity;

public class NavUtils {

    public static void navigateUpFromSameTask(Activity activity) {
        activity.finish();
    }
}
