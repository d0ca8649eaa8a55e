// Stand-in for the DecoView library's edge detail: a band of the series line, ratio of its width,
// drawn in its own colour along the inner or outer side of the arc.
package p6;

public class e_2 {
    public enum a_2 {
        EDGE_INNER, EDGE_OUTER
    }

    public final a_2 kind;
    public final int colour;
    public final float ratio;

    public e_2(a_2 kind, int colour, float ratio) {
        this.kind = kind;
        this.colour = colour;
        this.ratio = ratio;
    }
}
