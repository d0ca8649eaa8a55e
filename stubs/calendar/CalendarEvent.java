// Stand-in for CompactCalendarView's Event: a coloured mark on a day.
package calendar;

public class CalendarEvent {

    private final int color;
    private final long timeInMillis;

    public CalendarEvent(int color, long timeInMillis, Object data) {
        this.color = color;
        this.timeInMillis = timeInMillis;
    }

    public int getColor() {
        return color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}
