/*
 * Defines the four bottom tabs in display order, each with a tag, icon, title, fragment class and
 * keep-alive flag. createByTag and createByIndex build a new fragment of the matching class by
 * reflection, so each fragmentClass needs a public no-argument constructor. The position of a
 * constant is also the index into MainActivity's fragment array, so reordering constants changes
 * which slot each tab uses.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.store.StoreFragment;

public enum TabType {
    TAB_RECOMMEND("tab_recommend", R.drawable.main_tab_recom_selector, R.string.main_tab_recom, RecommendFragment.class, false),
    TAB_APP("tab_cornfield", R.drawable.main_tab_cornfield_selector, R.string.cornfield, CornFieldFragment.class, false),
    TAB_STORE("tab_store", R.drawable.main_tab_store_selector, R.string.main_tab_store, StoreFragment.class, true),
    TAB_MINE("tab_mine", R.drawable.main_tab_mine_selector, R.string.main_tab_mine, MineFragment.class, true);

    public Class<? extends Fragment> fragmentClass;
    private boolean keepAlive = false;
    private String tag;
    private int iconRes;
    private int titleRes;

    TabType(String tag, int iconRes, int titleRes, Class<? extends Fragment> fragmentClass, boolean keepAlive) {
        this.tag = tag;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.keepAlive = keepAlive;
        this.fragmentClass = fragmentClass;
    }

    public String getTag() {
        return this.tag;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public static Fragment createByTag(String tag) {
        Fragment fragment = null;
        // Returns null for an empty or unknown tag, and when instantiation throws, after printing
        // the trace.
        if (!StringUtils.isEmpty(tag)) {
            TabType[] tabs = values();
            try {
                for (TabType tab : tabs) {
                    // Tags match exactly, case included; tab_store yields a new StoreFragment.
                    if (tab.getTag().equals(tag)) {
                        fragment = tab.fragmentClass.newInstance();
                        break;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return fragment;
    }

    public static Fragment createByIndex(int index) {
        TabType[] tabs = values();
        Fragment fragment = null;

        // An out-of-range index such as -1 or 4 returns null.
        if (index >= 0 && index < tabs.length) {
            try {
                fragment = tabs[index].fragmentClass.newInstance();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return fragment;
    }
}
