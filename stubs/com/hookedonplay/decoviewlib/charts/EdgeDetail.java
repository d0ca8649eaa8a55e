// Stand-in for the DecoView library's edge detail: a band of the series line, ratio of its width,
// drawn in its own colour along the inner or outer side of the arc.
package com.hookedonplay.decoviewlib.charts;

public class EdgeDetail {
    public enum EdgeType {
        EDGE_INNER, EDGE_OUTER
    }

    public final EdgeType kind;
    public final int colour;
    public final float ratio;

    public EdgeDetail(EdgeType kind, int colour, float ratio) {
        this.kind = kind;
        this.colour = colour;
        this.ratio = ratio;
    }
}
