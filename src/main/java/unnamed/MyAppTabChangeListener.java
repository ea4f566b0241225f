/*
 * Records the newly chosen tab on MyAppFragment and re-sorts its app list for that tab.
 */
package unnamed;

import android.widget.TabHost;

import com.mitanor.cornassit.main.mine.myapp.MyAppFragment;

public class MyAppTabChangeListener implements TabHost.OnTabChangeListener {

    final MyAppFragment fragment;

    public MyAppTabChangeListener(MyAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        // An empty tab id leaves both the stored tab and the current order unchanged.
        if (StringUtils.isEmpty(tabId)) {
            return;
        }

        MyAppFragment.setCurrentTab(fragment, tabId);
        fragment.sortBy(MyAppFragment.getCurrentTab(fragment));
    }
}
