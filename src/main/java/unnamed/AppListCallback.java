package unnamed;

/**
 * 应用安装/卸载状态变化的回调, 由 AppStateChangedDispatch 分发.
 * state: 1 安装, 2 卸载
 */
public interface AppListCallback {
	void onPackageChanged(int state, String packageName);
}
