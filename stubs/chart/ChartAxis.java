// Stand-in for HelloCharts' axis: its values (none means evenly spaced ones), name and colours.
package chart;

import java.util.ArrayList;
import java.util.List;

public class ChartAxis {

    private final List<ChartAxisValue> values;
    private String name;
    private int textColor = 0xFF757575;
    private boolean hasLines;
    private int lineColor = 0xFFDDDDDD;
    private boolean hasTiltedLabels;

    public ChartAxis() {
        this(new ArrayList<>());
    }

    public ChartAxis(List<ChartAxisValue> values) {
        this.values = values;
    }

    public ChartAxis setName(String name) {
        this.name = name;
        return this;
    }

    public ChartAxis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ChartAxis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public ChartAxis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public ChartAxis setHasTiltedLabels(boolean hasTiltedLabels) {
        this.hasTiltedLabels = hasTiltedLabels;
        return this;
    }

    public List<ChartAxisValue> getValues() {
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
