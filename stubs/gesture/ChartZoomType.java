// Stand-in for HelloCharts' zoom type: the directions a chart may zoom in.
package gesture;

public enum ChartZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
