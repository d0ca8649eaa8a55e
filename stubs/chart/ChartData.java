// Stand-in for HelloCharts' line chart data: the lines and the bottom and left axes (null: not drawn).
package chart;

import java.util.ArrayList;
import java.util.List;

public class ChartData {

    private ChartAxis axisXBottom;
    private ChartAxis axisYLeft;
    private List<LineChartSeries> lines = new ArrayList<>();

    public void setAxisXBottom(ChartAxis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public void setAxisYLeft(ChartAxis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    public void setLines(List<LineChartSeries> lines) {
        this.lines = lines;
    }

    public ChartAxis getAxisXBottom() {
        return axisXBottom;
    }

    public ChartAxis getAxisYLeft() {
        return axisYLeft;
    }

    public List<LineChartSeries> getLines() {
        return lines;
    }
}
