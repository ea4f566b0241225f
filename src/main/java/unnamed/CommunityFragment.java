/*
 * Lists collected corn-field posts as CornFieldHotInfo rows, shown through a CornFieldHotAdapter
 * built over the inherited items list.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;

/**
 * 我的收藏：玉米地帖子
 */
public class CommunityFragment extends CollectListFragment<CornFieldHotInfo> {

    public CommunityFragment() {
        // Passes null where CommodityFragment passes its id and name field names, together with
        // its own list key and type 4.
        super("collect_community", 4, null, null, CornFieldHotInfo.class);
    }

    @Override
    BaseAdapter createAdapter(ListView listView) {
        CornFieldHotAdapter adapter = new CornFieldHotAdapter(getActivity(), ImageLoader.getInstance(), items);
        adapter.setShowCollect(true); // a post's collect icon uncollects it and drops its row
        return adapter;
    }
}
