// Stand-in for HelloCharts' Viewport: the data window a chart shows.
package lecho.lib.hellocharts.model;

public class Viewport {

    /** Top, right, left and bottom edges in data units. */
    public float d, e, f, g;

    public Viewport() {
    }

    public Viewport(Viewport other) {
        d = other.d;
        e = other.e;
        f = other.f;
        g = other.g;
    }
}
