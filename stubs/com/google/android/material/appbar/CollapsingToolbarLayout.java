// Stand-in for Material CollapsingToolbarLayout: a FrameLayout around the header and toolbar; it never collapses.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleEnabled(boolean enabled) {
        // This stand-in draws no title of its own; the toolbar shows the screen's title.
    }
}
