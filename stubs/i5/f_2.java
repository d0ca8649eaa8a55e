// Stand-in for Material's text appearance font callback: a when a font cannot be had, b when one is.
package i5;

import android.graphics.Typeface;

public abstract class f_2 {
    /** The font could not be retrieved, for the given reason. */
    public abstract void a(int reason);

    /** The font is ready; the flag is false when its owner should measure text again. */
    public abstract void b(Typeface typeface, boolean fontResolvedSynchronously);
}
