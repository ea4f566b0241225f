/*
 * Base class for home-page sub-cards. The constructor stores the activity, container, position and
 * source, then inflates the subclass layout at once. Subclasses fill the inflated itemView in
 * bind. Because inflation runs inside the super constructor, getLayoutRes must not rely on
 * subclass fields, which are not yet assigned.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mitanor.cornassit.main.app.data.MainCardInfo;

/**
 * Class: MainCardItem <br>
 * Description: 首页子卡片<br>
 */
public abstract class MainCardItem {
    protected Activity activity;
    // 显示子卡片的容器
    protected ViewGroup parent;
    /**
     * Stays null when getLayoutRes returns 0 or less, because inflateView then skips inflation.
     */
    protected View itemView;
    // 当前界面在列表中的位置
    protected int index;
    // 卡片数据
    protected MainCardInfo card;
    /**
     * Subclasses pass this on to analytics, download buttons and click handlers.
     */
    protected String source;

    /**
     * @param parent   容器，为null时itemView需要添加到列表中
     * @param index    当前卡片在列表中的位置
     */
    public MainCardItem(Activity activity, ViewGroup parent, int index, String source) {
        this.activity = activity;
        this.parent = parent;
        this.index = index;
        this.source = source;
        inflateView();
    }

    /**
     * 创建子卡片视图
     */
    private void inflateView() {
        int id = getLayoutRes();
        // Only a positive resource id is inflated.
        if (id > 0) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (parent != null) {
                // Inflated against parent so it gets the parent's layout params, but not attached
                // by the inflater; it is added explicitly on the next line.
                itemView = inflater.inflate(id, parent, false);
                parent.addView(itemView);
            } else {
                itemView = inflater.inflate(id, null);
                // Without a container, the view gets list params (full width, content height) so a
                // list can hold it.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(lp);
            }
        }
    }

    protected abstract int getLayoutRes();

    public abstract void bind(MainCardInfo card);
}
