package unnamed;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;

/**
 * 我的收藏：玉米地帖子
 */
public class CommunityFragment extends CollectListFragment<CornFieldHotInfo> {

    public CommunityFragment() {
        super("collect_community", 4, null, null, CornFieldHotInfo.class);
    }

    @Override
    BaseAdapter createAdapter(ListView listView) {
        return new CornFieldHotAdapter(getActivity(), ImageLoader.getInstance(), items);
    }
}
