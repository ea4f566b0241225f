package unnamed;

/**
 * 下拉刷新的状态。
 */
public enum RefreshState {
    /** 初始状态。 */
    RESET,
    /** 正在拉动，未过刷新点。 */
    PULL_TO_REFRESH,
    /** 已拉过刷新点，松手即刷新。 */
    RELEASE_TO_REFRESH,
    /** 松手后正在刷新。 */
    REFRESHING,
    /** 由代码触发的刷新。 */
    MANUAL_REFRESHING
}
