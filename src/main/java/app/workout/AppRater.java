/*
 * Counts app launches in a private "apprater" preference file and offers a three-button rating
 * dialog once at least two launches are recorded and a full day has passed since the stored
 * first-launch time. The dialog's button callbacks write back through the same editor that
 * rateAppIfDue opened: positive and negative set the stop flag, and neutral restarts the one-day
 * wait. The static firstLaunchTime is shared between rateAppIfDue and the neutral callback.
 */
package app.workout;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.jaldarel.upperbodyworkouts.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class AppRater {
    static Dialog dialog;
    private static Long firstLaunchTime;

    /**
     * Each call counts as a launch even when showRateApp is false. The new count and any
     * first-launch time are saved by the apply at the end.
     */
    public static void rateAppIfDue(final Context context, boolean showRateApp) {


        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the stop flag is set, this returns before counting, so launch_count no longer
        // grows.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        // A stored 0 means no first launch has been recorded yet, so the current time is taken and
        // stored.
        firstLaunchTime = prefs.getLong("date_first_launch", 0);
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
            editor.putLong("date_first_launch", firstLaunchTime);
        }

        // Example: first launch at time T sets count 1; a launch at T plus one hour gives count 2
        // but fails the day check; a launch at T plus 25 hours passes both checks.
        if (launchCount >= 2) {
            if (System.currentTimeMillis() >= firstLaunchTime + DateUtils.DAY_IN_MILLIS) {

                if(showRateApp){
                    showRateDialog(context, editor);
                }
            }
        }
        // The button callbacks run after this apply, when the user taps, and they call commit on
        // the same editor.
        editor.apply();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.title(R.string.app_rate_title)
                .titleColorRes(R.color.text_color_title)
                .content(context.getResources().getString(R.string.app_rate_message_part_1) + " " + context.getString(R.string.app_name) + " " + context.getResources().getString(R.string.app_rate_message_part_2))
                .contentColorRes(R.color.text_color_description)
                .positiveText(R.string.app_rate_ok)
                .positiveColorRes(R.color.text_color_title)
                .negativeText(R.string.app_rate_no_thanks)
                .negativeColorRes(R.color.text_color_title)
                .neutralText(R.string.app_rate_remind_me_later)
                .neutralColorRes(R.color.text_color_title)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                            if (editor != null) {
                                editor.putBoolean("dontshowagain", true);
                                editor.commit();
                            }
                        AdPolicy.rateApp(context);
                    }
                })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        })
        .onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                // Only the time is reset and launch_count is kept, so the first launch after
                // another full day offers the dialog again.
                firstLaunchTime = System.currentTimeMillis(); // reset the 24 hour timer
                editor.putLong("date_first_launch", firstLaunchTime);
                editor.commit();
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        })
                .show();
    }

}
