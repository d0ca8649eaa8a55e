package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class p_2 {
    private i5.d_2 f;
    private final TextPaint a = new TextPaint(1);
    private final i5.f_2 b = new i5.f_2() {
        @Override
        public void a(int apperenceId) {
            p_2.this.d = true;
            p_2.b_2 view = (p_2.b_2)p_2.this.e.get();
            if (view != null) {
                view.a();
            }

        }

        @Override
        public void b(Typeface typeface, boolean notFallback) {
            if (!notFallback) {
                p_2.this.d = true;
                p_2.b_2 view = (p_2.b_2)p_2.this.e.get();
                if (view != null) {
                    view.a();
                }

            }
        }
    };
    private boolean d = true;
    private float c;
    private WeakReference<p_2.b_2> e;

    public p_2(p_2.b_2 view) {
        this.e = new WeakReference((Object)null);
        this.g(view);
    }

    private float c(CharSequence text) {
        return text == null ? 0.0F : this.a.measureText(text, 0, text.length());
    }

    public i5.d_2 d() {
        return this.f;
    }

    public TextPaint e() {
        return this.a;
    }

    /**
     * Returns the cached width. The text is measured only while d is true, and d is then cleared.
     * The cache is not keyed by text, so a different string gets the old width until d is set
     * again.
     */
    public float f(String text) {
        if (!this.d) {
            return this.c;
        } else {
            this.c = this.c(text);
            this.d = false;
            return this.c;
        }
    }

    public void g(p_2.b_2 view) {
        this.e = new WeakReference(view);
    }

    public void h(i5.d_2 textAppearance, Context context) {
        // Passing the same instance does nothing. Passing null clears f and still notifies the
        // view, but leaves d as it was.
        if (this.f != textAppearance) {
            this.f = textAppearance;
            if (textAppearance != null) {
                textAppearance.o(context, this.a, this.b);
                p_2.b_2 view = (p_2.b_2)this.e.get();
                if (view != null) {
                    // Set between the two calls so that the second call sees the view's current
                    // drawable state.
                    this.a.drawableState = view.getState();
                }

                textAppearance.n(context, this.a, this.b);
                this.d = true;
            }

            p_2.b_2 view = (p_2.b_2)this.e.get();
            if (view != null) {
                view.a();
                view.onStateChange(view.getState());
            }

        }
    }

    public void i(boolean dirty) {
        this.d = dirty;
    }

    public void j(Context context) {
        this.f.n(context, this.a, this.b);
    }

    public interface b_2 {
        void a();

        int[] getState();

        boolean onStateChange(int[] state);
    }
}
