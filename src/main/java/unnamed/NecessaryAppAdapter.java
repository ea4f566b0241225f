/*
 * Shows apps as selectable grid cells and installs the chosen ones. Each app is wrapped in a
 * NecessaryAppItem that carries its selected flag and starts selected. Tapping a cell toggles its
 * flag through NecessaryAppViewHolder, and selectAll sets every flag at once. installSelected
 * starts a download task for each selected item and closes the activity when at least one task was
 * started.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class NecessaryAppAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;

	private List<NecessaryAppItem> items;
	private ImageLoader imageLoader;
	private DisplayOptions displayOptions;

	public NecessaryAppAdapter(Activity activity, ImageLoader imageLoader, List<AppBaseInfo> appList) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);

		this.imageLoader = imageLoader;
		displayOptions = imageLoader.getDisplayOptions();

		items = new ArrayList<NecessaryAppItem>();

		// A null list gives an empty grid.
		if (appList != null) {
			for (AppBaseInfo info : appList) {
				NecessaryAppItem item = new NecessaryAppItem(this);
				item.appInfo = info;
				items.add(item);
			}
		}
	}

	/**
	 * appList must not be null; the for-each loop throws NullPointerException on null.
	 */
	public void addItems(List<AppBaseInfo> appList) {
		for (AppBaseInfo info : appList) {
			NecessaryAppItem item = new NecessaryAppItem(this);
			item.appInfo = info;
			items.add(item);
		}

		notifyDataSetChanged();
	}

	public void installSelected() {
		DownloadTaskManager manager = DownloadTaskManager.getInstance();

		// Counts the started tasks so the activity closes only when something was queued; with
		// nothing selected the screen stays open.
		int n = 0;
		for (final NecessaryAppItem item : items) {
			if (item.selected) {
				AppBaseInfo info = item.appInfo;
				DownloadTask task = DownloadTaskFactory.create(info.getDownloadIden(), info.getName(), info.getIconUrl(),
						info.getFileSize(), info.getPackageName(), info.getVersionCode(), info.getVersionName(),
						info.getDownloadUrl(), null, null);
				AnalyticsManager.getInstance().recordClick("NecessaryAppinstall", info.getDownloadIden());
				manager.startTask(task);
				n++;
			}
		}

		if (n > 0) {
			activity.finish();
		}
	}

	public void selectAll(boolean select) {
		for (final NecessaryAppItem item : items) {
			item.selected = select;
		}

		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		NecessaryAppViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_necessary_grid_item, parent, false);
			holder = new NecessaryAppViewHolder(this);
			holder.layoutIcon = convertView.findViewById(R.id.layout_icon);
			// The holder itself listens for icon taps; bindView updates its item field, so a tap
			// acts on the position the cell shows now.
			holder.layoutIcon.setOnClickListener(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
			convertView.setTag(holder);
		} else {
			holder = (NecessaryAppViewHolder) convertView.getTag();
		}

		bindView(holder, position);
		return convertView;
	}

	private void bindView(NecessaryAppViewHolder holder, int position) {
		NecessaryAppItem item = items.get(position);
		holder.item = item;
		AppBaseInfo info = item.appInfo;
		// An item without app info leaves the cell's views as they were.
		if (info != null) {
			String name = info.getName();
			holder.nameView.setText(name == null ? "" : name);

			String imageUrl = info.getIconUrl();
			imageLoader.displayImage(imageUrl, holder.iconView, displayOptions, null);

			String sIconSize = info.getFileSize();
			holder.sizeView.setText(sIconSize == null ? "" : sIconSize);

			// The check icon follows the item's flag; on a tap the holder updates this icon
			// directly, without a full refresh.
			holder.selectView.setImageResource(item.selected ? R.drawable.necessary_app_check_selected
					: R.drawable.necessary_app_check_normal);
		}
	}
}
