/*
 * Item click handler for MyAppFragment's list. It records the click and toggles the selected flag
 * on the matching AppInfo in the fragment's app list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.myapp.MyAppFragment;

public class MyAppItemClickListener implements AdapterView.OnItemClickListener {

    final MyAppFragment fragment;

    public MyAppItemClickListener(MyAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsManager.getInstance().recordClick("onItemClick", String.valueOf(position));
        // Flips the selection flag on the backing item. position counts the list's header view.
        int index = position - MyAppFragment.getListView(fragment).getHeaderViewsCount();
        // With one header view, a tap at position 3 toggles app index 2. A tap on the header gives
        // index -1 and is ignored.
        if (index < 0) {
            return;
        }
        MyAppFragment.getApps(fragment).get(index).selected = !MyAppFragment.getApps(fragment).get(index).selected;
    }
}
