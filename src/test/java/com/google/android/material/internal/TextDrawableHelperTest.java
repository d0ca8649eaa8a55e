/*
 * Robolectric tests for TextDrawableHelper. A delegate counts onTextSizeChange calls and remembers
 * the last state it was given. The first test covers the width cache and how each font callback
 * outcome affects it. The second test checks that a text appearance sets the paint's size and
 * drawable state, notifies the delegate once, ignores a repeated instance, and is applied again by
 * updateTextPaintDrawState.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDrawableHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Compared by identity with assertSame, so it is the same array object that must reach the
     * paint and the delegate.
     */
    private final int[] state = {android.R.attr.state_enabled};
    private int changes;
    private int[] changedState;
    private final TextDrawableHelper.TextDrawableDelegate delegate = new TextDrawableHelper.TextDrawableDelegate() {
        @Override
        public void onTextSizeChange() {
            changes++;
        }

        @Override
        public int[] getState() {
            return state;
        }

        @Override
        public boolean onStateChange(int[] newState) {
            changedState = newState;
            return false;
        }
    };

    @Test
    public void keepsWidthUntilMarkedDirty() throws Exception {
        TextDrawableHelper text = new TextDrawableHelper(delegate);
        float width = text.getTextWidth("Rest");
        assertTrue(width > 0);
        // The flag was cleared by the first call, so the longer text still gets the width of
        // "Rest".
        assertEquals(width, text.getTextWidth("Rest day"), 0);
        text.setTextWidthDirty(true);
        float longer = text.getTextWidth("Rest day");
        assertTrue(longer > width);

        // The font loader's callback: only a font that its owner must measure again, or none, marks it dirty.
        Field field = TextDrawableHelper.class.getDeclaredField("fontCallback");
        field.setAccessible(true);
        TextAppearanceFontCallback fontCallback = (TextAppearanceFontCallback) field.get(text);
        // A synchronously resolved font leaves the cache and the delegate alone: the width stays
        // at longer and changes stays 0.
        fontCallback.onFontRetrieved(Typeface.DEFAULT, true);
        assertEquals(longer, text.getTextWidth("Rest"), 0);
        assertEquals(0, changes);
        fontCallback.onFontRetrieved(Typeface.DEFAULT, false);
        // The asynchronous font set the dirty flag and notified once, so "Rest" is measured again
        // and gives width.
        assertEquals(width, text.getTextWidth("Rest"), 0);
        fontCallback.onFontRetrievalFailed(1);
        // A failed load also marks the cache dirty and notifies, which brings the total to 2
        // notifications.
        assertEquals(longer, text.getTextWidth("Rest day"), 0);
        assertEquals(2, changes);
    }

    @Test
    public void textAppearanceGoesToPaintAndDelegate() {
        TextDrawableHelper text = new TextDrawableHelper(delegate);
        float small = text.getTextWidth("Rest");
        TextAppearance large = new TextAppearance(context, android.R.style.TextAppearance_Material_Large);
        text.setTextAppearance(large, context);
        TextPaint paint = text.getTextPaint();
        // The expected size is 22 sp converted with the display metrics.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                context.getResources().getDisplayMetrics());
        assertEquals(size, paint.getTextSize(), 0);
        // The helper copies the delegate's state into the paint between updateMeasureState and
        // updateDrawState.
        assertSame(state, paint.drawableState);
        // A single appearance change gives a single onTextSizeChange.
        assertEquals(1, changes);
        assertSame(state, changedState);
        assertTrue(text.getTextWidth("Rest") > small);

        // Setting the same instance again does nothing, so the count stays at 1.
        text.setTextAppearance(large, context);
        assertEquals(1, changes);

        int colour = paint.getColor();
        paint.setColor(Color.RED);
        paint.setTextSize(1);
        // updateDrawState applies the appearance again, which overwrites the manual red colour and
        // the size of 1.
        text.updateTextPaintDrawState(context);
        assertEquals(colour, paint.getColor());
        assertEquals(size, paint.getTextSize(), 0);
    }
}
