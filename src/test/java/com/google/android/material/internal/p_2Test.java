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

import i5.d_2;
import i5.f_2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class p_2Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private final int[] state = {android.R.attr.state_enabled};
    private int changes;
    private int[] changedState;
    private final p_2.b_2 view = new p_2.b_2() {
        @Override
        public void a() {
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
        p_2 text = new p_2(view);
        float width = text.f("Rest");
        assertTrue(width > 0);
        assertEquals(width, text.f("Rest day"), 0);
        text.i(true);
        float longer = text.f("Rest day");
        assertTrue(longer > width);

        // The font loader's callback: only a font that its owner must measure again, or none, marks it dirty.
        Field field = p_2.class.getDeclaredField("b");
        field.setAccessible(true);
        f_2 fontCallback = (f_2) field.get(text);
        fontCallback.b(Typeface.DEFAULT, true);
        assertEquals(longer, text.f("Rest"), 0);
        assertEquals(0, changes);
        fontCallback.b(Typeface.DEFAULT, false);
        assertEquals(width, text.f("Rest"), 0);
        fontCallback.a(1);
        assertEquals(longer, text.f("Rest day"), 0);
        assertEquals(2, changes);
    }

    @Test
    public void textAppearanceGoesToPaintAndView() {
        p_2 text = new p_2(view);
        float small = text.f("Rest");
        d_2 large = new d_2(context, android.R.style.TextAppearance_Material_Large);
        text.h(large, context);
        TextPaint paint = text.e();
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                context.getResources().getDisplayMetrics());
        assertEquals(size, paint.getTextSize(), 0);
        assertSame(state, paint.drawableState);
        assertEquals(1, changes);
        assertSame(state, changedState);
        assertTrue(text.f("Rest") > small);

        text.h(large, context);
        assertEquals(1, changes);

        int colour = paint.getColor();
        paint.setColor(Color.RED);
        paint.setTextSize(1);
        text.j(context);
        assertEquals(colour, paint.getColor());
        assertEquals(size, paint.getTextSize(), 0);
    }
}
