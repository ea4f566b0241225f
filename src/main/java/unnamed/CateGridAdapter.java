/*
 * Fills a grid of category modules. setData replaces the list and redraws it, and getView fills a
 * recycled cell with the module's icon, through ImageLoader, and its name. onItemClick opens
 * AppListActivity for that module, passing the title, list path and module id as extras.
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
import com.mitanor.cornassit.main.app.AppListActivity;
import com.mitanor.cornassit.main.app.data.CategoryModuleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页顶部的模块格子：每格一张模块图片和名称，点击打开模块的应用列表。
 */
public class CateGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;
    private List<CategoryModuleInfo> modules = new ArrayList<CategoryModuleInfo>();

    public CateGridAdapter(Activity activity, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        // The loader's default options are used for every icon.
        this.displayOptions = imageLoader.getDefaultOptions();
    }

    public void setData(List<CategoryModuleInfo> modules) {
        // A null list is stored as an empty one, so getCount and getView never see null.
        this.modules = modules != null ? modules : new ArrayList<CategoryModuleInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when no recycled cell is given; the child views are looked up again on
        // every bind.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.category_module_item, parent, false);
        }
        CategoryModuleInfo info = modules.get(position);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        imageLoader.displayImage(info.iconUrl, ivIcon, displayOptions, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        // A missing name shows as blank instead of leaving a recycled cell's old text.
        tvName.setText(info.name != null ? info.name : "");
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryModuleInfo info = modules.get(position);
        // Modules without an id do nothing on click: no click is recorded and no screen opens.
        if (StringUtils.isEmpty(info.modulesId)) {
            return;
        }
        AnalyticsManager.getInstance().recordClick("CategoryModule", info.modulesId);
        Intent intent = new Intent(activity, AppListActivity.class);
        intent.putExtra("extra_title", info.name);
        // The module id also goes out as extra_module_id and recordId; extra_url carries the
        // app-list path built from it.
        intent.putExtra("extra_url", UrlBuilder.getAppListPath(info.modulesId));
        intent.putExtra("extra_module_id", info.modulesId);
        intent.putExtra("recordId", info.modulesId);
        activity.startActivity(intent);
    }
}
