// Stand-in for the ad SDK's banner view: an empty FrameLayout whose every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.AdLoadError;
import ads.AdRequest2;
import y2.c_2;

public class AdView extends FrameLayout {
    private c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads a banner: there is no ad network, so the listener hears of the failure at once. */
    public void b(AdRequest2 request) {
        if (listener != null) {
            listener.g(new AdLoadError());
        }
    }
}
