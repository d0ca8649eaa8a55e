// Stand-in for the DecoView library's arc series and its builder b_2: colour, range, line width,
// edge, label and drawing flags, plus the position DecoView animates.
package p6;

public class i_2 {
    public int colour;
    public float min;
    public float max = 100;
    public float initial;
    public float position;
    public float lineWidth = 10;
    /** w: draw the whole ring faintly behind the arc. */
    public boolean track;
    /** v: round line ends. */
    public boolean roundCap;
    /** A: sweep counter-clockwise. */
    public boolean counterClockwise;
    public e_2 edge;
    public j_2 label;

    private i_2() {
    }

    public static class b_2 {
        private final i_2 series = new i_2();

        public b_2(int colour) {
            series.colour = colour;
        }

        public b_2 y(float min, float max, float initial) {
            series.min = min;
            series.max = max;
            series.initial = initial;
            series.position = initial;
            return this;
        }

        public b_2 w(boolean track) {
            series.track = track;
            return this;
        }

        public b_2 x(float lineWidth) {
            series.lineWidth = lineWidth;
            return this;
        }

        public b_2 v(boolean roundCap) {
            series.roundCap = roundCap;
            return this;
        }

        public b_2 t(e_2 edge) {
            series.edge = edge;
            return this;
        }

        public b_2 z(j_2 label) {
            series.label = label;
            return this;
        }

        public b_2 A(boolean counterClockwise) {
            series.counterClockwise = counterClockwise;
            return this;
        }

        public i_2 u() {
            return series;
        }
    }
}
