package app.workout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.jaldarel.upperbodyworkouts.R;

import java.util.Date;

/**
 * App-wide choices the screens share: which ad network they use, whether ads are off, and the
 * small actions of the main screen's drawer.
 */
public class AdPolicy {

    // The screens load Yandex ads when true, AdMob ads otherwise.
    private static final boolean USE_YANDEX_ADS = false;

    public static boolean useYandexAds() {
        return USE_YANDEX_ADS;
    }

    /**
     * No purchase in this app removes ads, so this answers false, as an unpaid store would.
     */
    public static boolean isAdFree() {
        return false;
    }

    public static void showMessage(View view, String message, int color) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    public static void contactUs(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email)));
        context.startActivity(intent);
    }

    // Opens the store listing for this app's package name.
    public static void rateApp(Context context) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void onReminderScheduled(long timeInMillis) {
        Log.d("APPTAG", "Reminder scheduled for " + new Date(timeInMillis));
    }
}
