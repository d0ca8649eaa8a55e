// Stand-in for the DecoView library's series label and its builder b_2: text and colour.
package p6;

public class j_2 {
    public final String text;
    public int colour = 0xff000000;

    private j_2(String text) {
        this.text = text;
    }

    public static class b_2 {
        private final j_2 label;

        public b_2(String text) {
            label = new j_2(text);
        }

        public b_2 h(int colour) {
            label.colour = colour;
            return this;
        }

        public j_2 g() {
            return label;
        }
    }
}
