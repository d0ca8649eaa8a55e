// Stand-in for the DecoView library's view: holds arc series, runs events after their delay, resets
// the series and draws each series as a concentric ring with its label.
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

import com.hookedonplay.decoviewlib.charts.EdgeDetail;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

public class DecoView extends View {
    private final List<SeriesItem> series = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a series; answers its index. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    /** Runs the event after its delay. */
    public void addEvent(final DecoEvent event) {
        handler.postDelayed(() -> run(event), event.delay);
    }

    /** Drops pending events and puts every series back at its initial position and visibility. */
    public void executeReset() {
        handler.removeCallbacksAndMessages(null);
        for (SeriesItem item : series) {
            item.position = item.initial;
            item.visible = item.initialVisibility;
        }
        invalidate();
    }

    private void run(final DecoEvent event) {
        final SeriesItem item = series.get(event.seriesIndex);
        item.visible = true;
        if (event.listener != null) {
            event.listener.onEventStart(event);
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
                    event.listener.onEventEnd(event);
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
        // Series nest inward in the order they were added: each ring's centre line sits half its
        // line width inside the space left, and the next ring starts a full line width further in,
        // so with 100 px left and widths of 10 the first ring has radius 95 and the second 85.
        // This stub does that by itself, unlike DecoView, where series share one ring unless given
        // an inset.
        for (SeriesItem item : series) {
            float r = outer - item.lineWidth / 2;
            outer -= item.lineWidth;
            if (!item.visible) {
                continue;
            }
            float value = Math.max(item.min, Math.min(item.max, item.position));
            float sweep = 360 * (value - item.min) / (item.max - item.min);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(item.capRounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            paint.setStrokeWidth(item.lineWidth);
            paint.setColor(item.colour);
            oval.set(cx - r, cy - r, cx + r, cy + r);
            if (sweep == 0) {
                if (item.showPointWhenEmpty) {
                    canvas.drawPoint(cx, cy - r, paint);
                }
            } else {
                canvas.drawArc(oval, -90, sweep, false, paint);
            }
            if (item.edge != null) {
                float band = item.lineWidth * item.edge.ratio;
                float shift = (item.lineWidth - band) / 2;
                float er = item.edge.kind == EdgeDetail.EdgeType.EDGE_INNER ? r - shift : r + shift;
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
