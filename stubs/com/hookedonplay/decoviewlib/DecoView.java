// Stand-in for the DecoView library's view: holds arc series (c), runs events after their delay
// (b), resets the series (i) and draws each series as a concentric ring with its label.
package com.hookedonplay.decoviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import p6.e_2;
import p6.i_2;
import q6.a_2;

public class DecoView extends View {
    private final List<i_2> series = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a series; answers its index. */
    public int c(i_2 item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    /** Runs the event after its delay. */
    public void b(final a_2 event) {
        handler.postDelayed(() -> run(event), event.delay);
    }

    /** Drops pending events and puts every series back at its initial position. */
    public void i() {
        handler.removeCallbacksAndMessages(null);
        for (i_2 item : series) {
            item.position = item.initial;
        }
        invalidate();
    }

    private void run(final a_2 event) {
        final i_2 item = series.get(event.seriesIndex);
        if (event.listener != null) {
            event.listener.a(event);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(item.position, event.position);
        animator.setDuration(event.duration);
        animator.addUpdateListener(a -> {
            item.position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (event.listener != null) {
                    event.listener.b(event);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float outer = Math.min(w, h) / 2f;
        for (i_2 item : series) {
            float r = outer - item.lineWidth / 2;
            outer -= item.lineWidth;
            float value = Math.max(item.min, Math.min(item.max, item.position));
            float sweep = 360 * (value - item.min) / (item.max - item.min);
            if (item.counterClockwise) {
                sweep = -sweep;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(item.roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            paint.setStrokeWidth(item.lineWidth);
            paint.setColor(item.colour);
            oval.set(cx - r, cy - r, cx + r, cy + r);
            if (item.track) {
                paint.setAlpha(50);
                canvas.drawOval(oval, paint);
                paint.setAlpha(255);
            }
            canvas.drawArc(oval, -90, sweep, false, paint);
            if (item.edge != null) {
                float band = item.lineWidth * item.edge.ratio;
                float shift = (item.lineWidth - band) / 2;
                float er = item.edge.kind == e_2.a_2.EDGE_INNER ? r - shift : r + shift;
                paint.setStrokeWidth(band);
                paint.setColor(item.edge.colour);
                oval.set(cx - er, cy - er, cx + er, cy + er);
                canvas.drawArc(oval, -90, sweep, false, paint);
            }
            if (item.label != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(item.label.colour);
                paint.setTextSize(item.lineWidth / 2);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(item.label.text, cx, cy - r - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
    }
}
