// Stand-in for HelloCharts' Viewport: the data window a chart shows.
package lecho.lib.hellocharts.model;

public class Viewport {

    /** Edges in data units. */
    public float top, right, left, bottom;

    public Viewport() {
    }

    public Viewport(Viewport other) {
        top = other.top;
        right = other.right;
        left = other.left;
        bottom = other.bottom;
    }
}
