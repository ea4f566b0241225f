/*
 * Switches MainActivity's content fragment when a tab is selected: it finds the TabType whose tag
 * matches, hides the current fragment, then shows the target or creates and adds it on its first
 * visit, all in one transaction. Fragments sit in the activity's array indexed by TabType
 * position, so that array and the enum order must agree.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.MainActivity;

public class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    public MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // An empty tag is ignored; an unknown tag runs through the loop and the begun transaction
        // is never committed.
        if (StringUtils.isEmpty(tabId))
            return;

        FragmentManager fragmentManager = MainActivity.fragmentManagerOf(this.activity);
        FragmentTransaction trans = fragmentManager.beginTransaction();
        int argCount = TabType.values().length;
        for (int i = 0; i < argCount; ++i) {
            if (TabType.values()[i].getTag().equals(tabId)) {
                Fragment currentFragment = MainActivity.fragmentsOf(this.activity)[MainActivity.getCurrentIndex(this.activity)];
                trans.hide(currentFragment);
                // Created lazily: the first switch to tab_store (index 2) creates a StoreFragment
                // through createByTag and adds it to the content area; later switches only show
                // it.
                if (MainActivity.fragmentsOf(this.activity)[i] == null) {
                    MainActivity.fragmentsOf(this.activity)[i] = TabType.createByTag(tabId);
                    trans.add(R.id.layout_content_area, MainActivity.fragmentsOf(this.activity)[i]);
                }
                else {
                    trans.show(MainActivity.fragmentsOf(this.activity)[i]);
                }

                // The index is updated before commit so the next tab change hides this fragment.
                MainActivity.setCurrentIndex(this.activity, i);
                trans.commit();
                break;
            }
        }
    }
}
