// Stand-in for HelloCharts' line: its points and how they are drawn (sizes in dp).
package lecho.lib.hellocharts.model;

import java.util.List;

public class Line {

    private final List<PointValue> points;
    private int color = 0xFF607D8B;
    private boolean cubic;
    private int strokeWidth = 3;
    private boolean hasPoints = true;
    private int pointRadius = 6;
    private boolean hasLabels;

    public Line(List<PointValue> points) {
        this.points = points;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public List<PointValue> getPoints() {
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
