/*
 * Lists the user's saved articles. The base class fetches collection type 1 and parses each entry
 * into CornFieldInfo. CornFieldAdapter draws the rows, sends delete taps back through onClick, and
 * is switched in and out of its edit state from here.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

/**
 * 我的收藏：文章
 */
public class ArticleFragment extends CollectListFragment<CornFieldInfo> implements View.OnClickListener {

    public ArticleFragment() {
        super("collect_article", 1, null, null, CornFieldInfo.class);
    }

    @Override
    BaseAdapter createAdapter(ListView listView) {
        return new CornFieldAdapter(getActivity(), ImageLoader.getInstance(), items, this);
    }

    /**
     * 行的删除图标，tag 是行的位置。
     */
    @Override
    public void onClick(View v) {
        // The tag holds the row's position, so it indexes items directly. The row only leaves the
        // list once onCollectResult reports success.
        remove(items.get((Integer) v.getTag()));
    }

    @Override
    String idOf(CornFieldInfo item) {
        return item.getItemId();
    }

    @Override
    public void enterEditMode() {
        ((CornFieldAdapter) adapter).enterEditMode();
    }

    @Override
    public void exitEditMode() {
        ((CornFieldAdapter) adapter).exitEditMode();
    }
}
