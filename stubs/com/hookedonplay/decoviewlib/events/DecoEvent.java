// Stand-in for the DecoView library's event and its Builder: after a delay, move a series to a
// position over a duration, telling the listener at its start and end.
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {
    public interface ExecuteEventListener {
        void onEventStart(DecoEvent decoEvent);

        void onEventEnd(DecoEvent decoEvent);
    }

    public final float position;
    public int seriesIndex;
    public long duration;
    public long delay;
    public ExecuteEventListener listener;

    private DecoEvent(float position) {
        this.position = position;
    }

    public static class Builder {
        private final DecoEvent event;

        public Builder(float position) {
            event = new DecoEvent(position);
        }

        public Builder setIndex(int seriesIndex) {
            event.seriesIndex = seriesIndex;
            return this;
        }

        public Builder setDuration(long duration) {
            event.duration = duration;
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            event.listener = listener;
            return this;
        }

        public Builder setDelay(long delay) {
            event.delay = delay;
            return this;
        }

        public DecoEvent build() {
            return event;
        }
    }
}
