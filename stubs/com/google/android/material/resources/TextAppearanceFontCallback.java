// Stand-in for Material's text appearance font callback: told when a font cannot be had or is ready.
package com.google.android.material.resources;

import android.graphics.Typeface;

public abstract class TextAppearanceFontCallback {
    /** The font could not be retrieved, for the given reason. */
    public abstract void onFontRetrievalFailed(int reason);

    /** The font is ready; the flag is false when its owner should measure text again. */
    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);
}
