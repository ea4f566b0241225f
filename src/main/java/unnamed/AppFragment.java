/*
 * The app tab of the collection list. CollectListFragment supplies the items and the edit-mode
 * calls, and this subclass displays the items with an AppListAdapter.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

/**
 * 我的收藏：应用
 */
public class AppFragment extends CollectListFragment<AppBaseInfo> {

    public AppFragment() {
        super("collect_app", 2, null, null, AppBaseInfo.class);
    }

    @Override
    BaseAdapter createAdapter(ListView listView) {
        // The adapter also serves as the list's item click listener, so it handles taps on rows.
        AppListAdapter appAdapter = new AppListAdapter(getActivity(), ImageLoader.getInstance(), items, false, 0, null, null);
        listView.setOnItemClickListener(appAdapter);
        return appAdapter;
    }

    /**
     * Both edit-mode methods cast adapter to AppListAdapter, the type that createAdapter returns.
     */
    @Override
    public void enterEditMode() {
        ((AppListAdapter) adapter).enableEditMode();
    }

    @Override
    public void exitEditMode() {
        ((AppListAdapter) adapter).disableEditMode();
    }
}
