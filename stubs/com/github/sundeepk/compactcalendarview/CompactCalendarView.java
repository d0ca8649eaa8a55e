// Stand-in for CompactCalendarView: draws a month with a dot per event; a tap on a day or a swipe to another month tells the listener.
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompactCalendarView extends View {

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    /** 00:00 of the 1st of the shown month. */
    private final Calendar month = Calendar.getInstance();
    /** Events by 00:00 of their day. */
    private final Map<Long, List<Event>> events = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CompactCalendarViewListener listener;
    private int firstDayOfWeek = month.getFirstDayOfWeek();
    private boolean showOtherMonthDays;
    private boolean threeLetterAbbreviation;
    private float downX;

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.setTimeInMillis(startOfDay(System.currentTimeMillis()));
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void setFirstDayOfWeek(int dayOfWeek) {
        firstDayOfWeek = dayOfWeek;
        invalidate();
    }

    /** Whether the grid also shows (greyed, tappable) the days of the previous and next month. */
    public void displayOtherMonthDays(boolean show) {
        showOtherMonthDays = show;
        invalidate();
    }

    public void setUseThreeLetterAbbreviation(boolean use) {
        threeLetterAbbreviation = use;
        invalidate();
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    public void addEvent(Event event, boolean redraw) {
        long day = startOfDay(event.getTimeInMillis());
        if (!events.containsKey(day))
            events.put(day, new ArrayList<>());
        events.get(day).add(event);
        if (redraw)
            invalidate();
    }

    public List<Event> getEvents(Date day) {
        List<Event> list = events.get(startOfDay(day.getTime()));
        return list == null ? new ArrayList<>() : list;
    }

    public Date getFirstDayOfCurrentMonth() {
        return month.getTime();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (280 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f, cellHeight = getHeight() / (rows() + 1f);
        float dot = 2.5f * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setColor(0xFF424242);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            String name = names[(firstDayOfWeek - 1 + i) % 7 + 1];
            name = name.substring(0, threeLetterAbbreviation ? Math.min(3, name.length()) : 1);
            canvas.drawText(name, cellWidth * (i + 0.5f), cellHeight * 0.6f, paint);
        }
        for (int i = 0; i < rows() * 7; i++) {
            Calendar day = dayAt(i);
            boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            if (!inMonth && !showOtherMonthDays)
                continue;
            float x = cellWidth * (i % 7 + 0.5f), top = cellHeight * (i / 7 + 1);
            paint.setColor(inMonth ? 0xFF424242 : 0xFFBDBDBD);
            // No circle marks today or the tapped day, unlike the library, which draws an
            // indicator for each.
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), x, top + cellHeight * 0.55f, paint);
            List<Event> dayEvents = getEvents(day.getTime());
            // Every event gets its own dot in one row, while the library draws at most three per
            // day and shows a plus sign for more.
            for (int k = 0; k < dayEvents.size(); k++) {
                paint.setColor(dayEvents.get(k).getColor());
                canvas.drawCircle(x + (k - (dayEvents.size() - 1) / 2f) * 3 * dot, top + cellHeight * 0.8f, dot, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            downX = event.getX();
        // A swipe over a quarter of the width shows the next (leftwards) or previous month.
        float swipe = event.getX() - downX;
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(swipe) > getWidth() / 4f) {
            // The month changes at once with no scroll animation, unlike the library, which slides
            // the grid to the next or previous month.
            month.add(Calendar.MONTH, swipe < 0 ? 1 : -1);
            invalidate();
            if (listener != null)
                listener.onMonthScroll(month.getTime());
        } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null && getWidth() > 0) {
            int column = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * (rows() + 1) / getHeight()) - 1;
            if (event.getX() >= 0 && column < 7 && row >= 0 && row < rows()) {
                Calendar day = dayAt(row * 7 + column);
                if (showOtherMonthDays || day.get(Calendar.MONTH) == month.get(Calendar.MONTH))
                    listener.onDayClick(day.getTime());
            }
        }
        return true;
    }

    /** Empty cells before the 1st. */
    private int offset() {
        return (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
    }

    private int rows() {
        return (offset() + month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
    }

    private Calendar dayAt(int cell) {
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, cell - offset());
        return day;
    }

    private static long startOfDay(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
