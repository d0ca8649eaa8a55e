// Stand-in for HelloCharts' line chart data: the lines and the bottom and left axes (null: not drawn).
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData {

    private Axis axisXBottom;
    private Axis axisYLeft;
    private List<Line> lines = new ArrayList<>();

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public List<Line> getLines() {
        return lines;
    }
}
