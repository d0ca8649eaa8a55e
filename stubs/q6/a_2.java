// Stand-in for the DecoView library's event and its builder b_2: after a delay, move a series to
// a position over a duration, telling the listener d_2 at start (a) and end (b).
package q6;

public class a_2 {
    public interface d_2 {
        void a(a_2 event);

        void b(a_2 event);
    }

    public final float position;
    public int seriesIndex;
    public long duration;
    public long delay;
    public d_2 listener;

    private a_2(float position) {
        this.position = position;
    }

    public static class b_2 {
        private final a_2 event;

        public b_2(float position) {
            event = new a_2(position);
        }

        public b_2 r(int seriesIndex) {
            event.seriesIndex = seriesIndex;
            return this;
        }

        public b_2 q(long duration) {
            event.duration = duration;
            return this;
        }

        public b_2 s(d_2 listener) {
            event.listener = listener;
            return this;
        }

        public b_2 p(long delay) {
            event.delay = delay;
            return this;
        }

        public a_2 o() {
            return event;
        }
    }
}
