/*
 * Pull-to-refresh modes mapped from a ptrMode value, with queries for whether pulling is allowed
 * and which loading layouts exist.
 */
package unnamed;

/**
 * 下拉刷新的方向：从哪一端可以拉动刷新。
 */
public enum RefreshMode {
    /** 不能拉动刷新。 */
    DISABLED(0x0),
    /** 从列表顶端下拉刷新。 */
    PULL_FROM_START(0x1),
    /** 从列表底端上拉（加载更多）。 */
    PULL_FROM_END(0x2),
    /** 两端都可以拉动。 */
    BOTH(0x3),
    /** 只能由代码触发刷新。 */
    MANUAL_REFRESH_ONLY(0x4);

    /**
     * Each mode has a distinct value from 0 to 4, and fromValue matches on it.
     */
    private final int value;

    RefreshMode(int value) {
        this.value = value;
    }

    /**
     * 由布局属性ptrMode的值取得方向，未知的值取默认方向。
     */
    public static RefreshMode fromValue(int value) {
        for (RefreshMode mode : values()) {
            if (value == mode.value) {
                return mode;
            }
        }
        // For example, 5 or -1 matches no mode and gives PULL_FROM_START.
        return getDefault();
    }

    public static RefreshMode getDefault() {
        return PULL_FROM_START;
    }

    /** 是否可以拉动。 */
    public boolean permitsPull() {
        return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
    }

    /** 是否有顶端的加载布局。 */
    public boolean showsStartLayout() {
        return this == PULL_FROM_START || this == BOTH;
    }

    /** 是否有底端的加载布局。 */
    public boolean showsEndLayout() {
        // MANUAL_REFRESH_ONLY keeps an end layout even though it cannot be pulled.
        return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
    }
}
