// Stand-in for the DecoView library's series label and its Builder: text and colour.
package com.hookedonplay.decoviewlib.charts;

public class SeriesLabel {
    public final String text;
    public int colour = 0xff000000;

    private SeriesLabel(String text) {
        this.text = text;
    }

    public static class Builder {
        private final SeriesLabel label;

        public Builder(String text) {
            label = new SeriesLabel(text);
        }

        public Builder setColorText(int colour) {
            label.colour = colour;
            return this;
        }

        public SeriesLabel build() {
            return label;
        }
    }
}
