/*
 * Delays a tab page's data load until the page is shown or started. setMenuVisibility and onStart
 * both lead to loadIfNeeded, which calls loadData only while isLoaded is false. So a subclass
 * loads once, however often the page becomes visible.
 */
package unnamed;

/**
 * 标签页Fragment的基类：页面第一次显示时才加载数据（预加载的页面创建后即加载）。
 */
public abstract class BaseFragment extends BaseStatsFragment {
    private boolean preload;

    private boolean menuVisible = true;

    public BaseFragment(String statsKey) {
        super(statsKey);
    }

    /**
     * 不等页面显示，创建后即加载数据。
     */
    public void preload() {
        preload = true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;
        // ViewPager在选中页面时设为可见；视图未建好时留到onStart再加载。
        if (menuVisible && null != getView()) {
            loadIfNeeded();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // menuVisible starts true, so a fragment that is never told about visibility still loads
        // when it starts.
        if (preload || menuVisible) {
            loadIfNeeded();
        }
    }

    private void loadIfNeeded() {
        if (!isLoaded()) {
            loadData();
        }
    }

    /**
     * 加载页面数据。
     */
    public abstract void loadData();

    /**
     * 是否已加载过数据。
     */
    public abstract boolean isLoaded();
}
