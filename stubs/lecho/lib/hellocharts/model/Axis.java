// Stand-in for HelloCharts' axis: its values (none means evenly spaced ones), name and colours.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Axis {

    private final List<AxisValue> values;
    private String name;
    private int textColor = 0xFF757575;
    private boolean hasLines;
    private int lineColor = 0xFFDDDDDD;
    private boolean hasTiltedLabels;

    public Axis() {
        this(new ArrayList<>());
    }

    public Axis(List<AxisValue> values) {
        this.values = values;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public Axis setHasTiltedLabels(boolean hasTiltedLabels) {
        this.hasTiltedLabels = hasTiltedLabels;
        return this;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public String getName() {
        return name;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public int getLineColor() {
        return lineColor;
    }

    public boolean hasTiltedLabels() {
        return hasTiltedLabels;
    }
}
