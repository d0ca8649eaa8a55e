// Stand-in for an androidx core helper (name as the app calls it): e(activity) leaves the screen.
package androidx.core.app;

import android.app.Activity;

public class j_2 {

    public static void e(Activity activity) {
        activity.finish();
    }
}
