/*
 * List adapter and item-click handler for subjects. getView binds the cover, name and description
 * of the row at its position, while onItemClick subtracts the header count before looking up the
 * subject. A click records an analytics event with the subject's modulesId and opens the app grid
 * for that module's list path.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.SubjectInfo;

import java.util.List;

/**
 * 专题列表：每行一张封面、名称和描述；点击打开专题的应用格子页。
 * The list is kept by reference, so the owner's appends show after notifyDataSetChanged.
 */
public class SubjectAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;
    private List<SubjectInfo> subjects;
    /**
     * Header rows above the first subject; list positions are shifted by it.
     */
    private int headerCount;

    public SubjectAdapter(Activity activity, ImageLoader imageLoader, List<SubjectInfo> subjects, int headerCount) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        // Cover options are taken once from the loader and reused for every row.
        this.displayOptions = imageLoader.getCoverOptions();
        this.subjects = subjects;
        this.headerCount = headerCount;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Only new rows are inflated; recycled rows look up their views with findViewById
            // again on each bind.
            view = LayoutInflater.from(activity).inflate(R.layout.subject_list_item, parent, false);
        }
        SubjectInfo info = subjects.get(position);
        ImageView ivCover = (ImageView) view.findViewById(R.id.iv_cover);
        // Called on each bind, recycled rows included, with no loading listener.
        imageLoader.displayImage(info.coverImg, ivCover, displayOptions, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(info.name != null ? info.name : "");
        ((TextView) view.findViewById(R.id.tv_desc)).setText(info.description != null ? info.description : "");
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, with 1 header, list position 3 opens subjects.get(2), while a click on the
        // header gives -1.
        int index = position - headerCount;
        // Positions outside the subject list, such as headers or any rows after it, are ignored.
        if (index < 0 || index >= subjects.size()) {
            return;
        }
        SubjectInfo info = subjects.get(index);
        AnalyticsManager.getInstance().recordClick("SubjectItem", info.modulesId);
        ActivityLauncher.startAppGrid(activity, info.name, UrlBuilder.getAppListPath(info.modulesId), info.modulesId);
    }
}
