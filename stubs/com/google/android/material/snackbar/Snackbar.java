// Stand-in for Material Snackbar: a text bar at the bottom of the screen's content that removes itself.
package com.google.android.material.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {

    public static final int LENGTH_LONG = 0;
    private static final long LONG_MILLIS = 2750;

    private final ViewGroup parent;
    private final TextView bar;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        bar = new TextView(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        bar.setBackgroundColor(0xFF323232);
        bar.setTextColor(0xFFFFFFFF);
        bar.setText(text);
    }

    /** The duration is LENGTH_LONG, the only one callers use. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        View top = view;
        while (top.getId() != android.R.id.content && top.getParent() instanceof View) {
            top = (View) top.getParent();
        }
        return new Snackbar((ViewGroup) top, text);
    }

    public View getView() {
        return bar;
    }

    public void show() {
        // Nothing queues bars: each show adds one at once, while the library shows one snackbar at
        // a time.
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(() -> parent.removeView(bar), LONG_MILLIS);
    }
}
