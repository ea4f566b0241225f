/*
 * The two scroll axes a pull-to-refresh view can use.
 */
package unnamed;

/**
 * 下拉刷新视图的滚动方向。
 */
public enum ScrollDirection {
    VERTICAL, HORIZONTAL
}
