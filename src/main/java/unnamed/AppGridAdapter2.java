/*
 * Grid adapter that renders a mixed list of apps and folders: each AppInfoWrap holding appInfo
 * becomes an AppItemView, and any other becomes a FolderItemView bound to its folderInfo. The list
 * is the same reference the fragment mutates, so the fragment appends to it and then calls
 * notifyDataSetChanged to refresh the grid.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mitanor.cornassit.main.app.data.AppInfoWrap;

import java.util.List;

public class AppGridAdapter2 extends BaseAdapter {

    /**
     * Held by reference, not copied; its size is the item count.
     */
    private List<AppInfoWrap> items;
    private Activity activity;

    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;

    private String moduleId;

    public AppGridAdapter2(Activity activity, ImageLoader imageLoader, List<AppInfoWrap> items, String moduleId) {
        this.activity = activity;
        this.items = items;
        this.imageLoader = imageLoader;
        displayOptions = this.imageLoader.getDefaultOptions();
        this.moduleId = moduleId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for app entries, 1 for folders; getViewTypeCount returns 2 to match, so the grid
        // recycles each kind separately.
        AppInfoWrap o = items.get(position);
        if (o.appInfo != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        AppInfoWrap o = items.get(position);
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            AppItemView aiv;
            if (v == null) {
                // New cells fill the column width and size their height to their content.
                aiv = new AppItemView(activity, this, imageLoader, displayOptions, moduleId);
                aiv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                v = aiv;
            } else {
                // The cast relies on the grid handing back only a view of the type getItemViewType
                // reported for this position.
                aiv = (AppItemView) v;
            }
            aiv.bind(o.appInfo);
        } else if (viewType == 1) {
            FolderItemView fiv;
            if (v == null) {
                fiv = new FolderItemView(activity, imageLoader, displayOptions);
                fiv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                v = fiv;
            } else {
                fiv = (FolderItemView) v;
            }
            fiv.bindFolder(o.folderInfo);
        }

        return v;
    }
}
