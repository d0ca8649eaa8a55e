// Stand-in for the DecoView library's arc series and its Builder: colour, range, line width,
// edge, label and drawing flags, plus the position DecoView animates.
package com.hookedonplay.decoviewlib.charts;

public class SeriesItem {
    public int colour;
    public float min;
    public float max = 100;
    public float initial;
    public float position;
    public float lineWidth = 10;
    /** Drawn before any event has moved it. */
    public boolean initialVisibility = true;
    public boolean visible = true;
    public boolean capRounded = true;
    /** A dot where the arc is at its minimum. */
    public boolean showPointWhenEmpty = true;
    public EdgeDetail edge;
    public SeriesLabel label;

    private SeriesItem() {
    }

    public static class Builder {
        private final SeriesItem series = new SeriesItem();

        public Builder(int colour) {
            series.colour = colour;
        }

        public Builder setRange(float min, float max, float initial) {
            series.min = min;
            series.max = max;
            series.initial = initial;
            series.position = initial;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            series.initialVisibility = visible;
            series.visible = visible;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            series.lineWidth = lineWidth;
            return this;
        }

        public Builder setCapRounded(boolean capRounded) {
            series.capRounded = capRounded;
            return this;
        }

        public Builder addEdgeDetail(EdgeDetail edge) {
            series.edge = edge;
            return this;
        }

        public Builder setSeriesLabel(SeriesLabel label) {
            series.label = label;
            return this;
        }

        public Builder setShowPointWhenEmpty(boolean showPointWhenEmpty) {
            series.showPointWhenEmpty = showPointWhenEmpty;
            return this;
        }

        public SeriesItem build() {
            return series;
        }
    }
}
