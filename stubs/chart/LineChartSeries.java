// Stand-in for HelloCharts' line: its points and how they are drawn (sizes in dp).
package chart;

import java.util.List;

public class LineChartSeries {

    private final List<ChartPoint> points;
    private int color = 0xFF607D8B;
    private boolean cubic;
    private int strokeWidth = 3;
    private boolean hasPoints = true;
    private int pointRadius = 6;
    private boolean hasLabels;

    public LineChartSeries(List<ChartPoint> points) {
        this.points = points;
    }

    public LineChartSeries setColor(int color) {
        this.color = color;
        return this;
    }

    public LineChartSeries setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public LineChartSeries setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public LineChartSeries setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public LineChartSeries setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public LineChartSeries setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public List<ChartPoint> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public boolean isCubic() {
        return cubic;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public boolean hasLabels() {
        return hasLabels;
    }
}
