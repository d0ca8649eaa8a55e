// Stand-in for Material's text appearance: size, colour, style and font read from a style resource.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextAppearance {
    // Sorted by attribute id, as obtainStyledAttributes wants.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.typeface,
            android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.fontFamily};

    private final float textSize;
    private final int typeface;
    private final int textStyle;
    private final ColorStateList textColor;
    private final String fontFamily;
    private int fontResId;
    private Typeface font;

    public TextAppearance(Context context, int styleResId) {
        TypedArray a = context.obtainStyledAttributes(styleResId, ATTRS);
        textSize = a.getDimension(0, 0);
        typeface = a.getInt(1, 0);
        textStyle = a.getInt(2, Typeface.NORMAL);
        textColor = a.getColorStateList(3);
        TypedValue value = a.peekValue(4);
        int id = value != null ? value.resourceId : 0;
        // The attribute names either a font resource or a system font family.
        fontResId = id != 0 && "font".equals(context.getResources().getResourceTypeName(id)) ? id : 0;
        fontFamily = fontResId == 0 ? a.getString(4) : null;
        a.recycle();
    }

    /** Applies the typeface and text size to the paint. */
    public void updateMeasureState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        Typeface styled = Typeface.create(getFont(context, callback), textStyle);
        paint.setTypeface(styled);
        // What the typeface cannot do itself is faked on the paint.
        int missing = textStyle & ~styled.getStyle();
        paint.setFakeBoldText((missing & Typeface.BOLD) != 0);
        paint.setTextSkewX((missing & Typeface.ITALIC) != 0 ? -0.25f : 0);
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
    }

    /** Does updateMeasureState and also sets the paint colour for the paint's drawable state. */
    public void updateDrawState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        updateMeasureState(context, paint, callback);
        if (textColor != null) {
            paint.setColor(textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()));
        }
    }

    private Typeface getFont(Context context, TextAppearanceFontCallback callback) {
        if (font == null && fontResId != 0) {
            // A font resource is loaded once; its owner then measures again.
            try {
                font = context.getResources().getFont(fontResId);
                callback.onFontRetrieved(font, false);
            } catch (Resources.NotFoundException e) {
                fontResId = 0;
                callback.onFontRetrievalFailed(1);
            }
        }
        if (font != null) {
            return font;
        }
        if (fontFamily != null) {
            return Typeface.create(fontFamily, Typeface.NORMAL);
        }
        return typeface == 1 ? Typeface.SANS_SERIF : typeface == 2 ? Typeface.SERIF
                : typeface == 3 ? Typeface.MONOSPACE : Typeface.DEFAULT;
    }
}
