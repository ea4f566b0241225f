/*
 * Backs a grid of categories from a CategoryInfo list that setData replaces. getView inflates or
 * reuses a cell and fills in its name and icon. onItemClick records the click and opens
 * AppCategoryActivity with the category's name and id. The same position indexes categories in
 * getItem, getView and onItemClick.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.AppCategoryActivity;
import com.mitanor.cornassit.main.app.data.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页的游戏和软件分类格子：每格一个分类图标和名称，点击打开该分类的列表页。
 * An empty CategoryInfo (the padding cell of an odd list) shows blank and opens nothing.
 */
public class AppGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;
    private List<CategoryInfo> categories = new ArrayList<CategoryInfo>();

    public AppGridAdapter(Activity activity, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        // Icon display options are taken once from the loader and reused for every cell.
        this.displayOptions = imageLoader.getIconOptions();
    }

    public void setData(List<CategoryInfo> categories) {
        // null becomes an empty list, so getCount never sees null. A non-null list is stored as
        // given rather than copied, so later changes to it show after the next
        // notifyDataSetChanged.
        this.categories = categories != null ? categories : new ArrayList<CategoryInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id; CategoryInfo's own string id is not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // convertView is a recycled cell, so only a missing one is inflated. The code below resets
        // both views, so nothing from the previous category remains.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.category_grid_item, parent, false);
        }
        CategoryInfo info = categories.get(position);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        // A null name shows as empty text.
        tvName.setText(info.name != null ? info.name : "");
        if (info.iconUrl != null) {
            ivIcon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(info.iconUrl, ivIcon, displayOptions, null);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space so cells line up. Both branches
            // set visibility, so a recycled hidden icon is shown again when the next category has
            // one.
            ivIcon.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryInfo info = categories.get(position);
        // A cell whose id StringUtils.isEmpty reports as empty does nothing when tapped and
        // records no click.
        if (StringUtils.isEmpty(info.id)) {
            return;
        }
        AnalyticsManager.getInstance().recordClick("CategoryItem", info.id);
        Intent intent = new Intent(activity, AppCategoryActivity.class);
        // The category id is sent under both extra_id and recordId.
        intent.putExtra("extra_title", info.name);
        intent.putExtra("extra_id", info.id);
        intent.putExtra("recordId", info.id);
        activity.startActivity(intent);
    }
}
