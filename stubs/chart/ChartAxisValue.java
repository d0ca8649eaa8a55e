// Stand-in for HelloCharts' axis value: a position on an axis with an optional label.
package chart;

public class ChartAxisValue {

    private final float value;
    private String label;

    public ChartAxisValue(float value) {
        this.value = value;
    }

    public ChartAxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
