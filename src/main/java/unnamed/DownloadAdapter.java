/*
 * Backs the download manager list. Each row wraps a download task in a DownloadItem with a cached
 * install state, and bindView picks the row's state from that cache, the installed package version
 * and whether the downloaded file exists. Row holders created in getView are registered with
 * DownloadTaskManager so they redraw themselves on task events, and release() removes them.
 * Changes in the item count are reported to the owning fragment through updateCount.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.common.view.AppIconView;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {
	/**
	 * Shared with DownloadViewHolder, which removes its item from this list when its task is
	 * removed.
	 */
	List<DownloadItem> items = new ArrayList<DownloadItem>();
	Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayOptions displayOptions;
	DownloadManagerFragment countListener;
	private List<DownloadTaskListener> observers = new ArrayList<DownloadTaskListener>();
	private boolean pendingRefresh = false;

	public DownloadAdapter(Context context, DownloadManagerFragment countListener) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = imageLoader.getIconOptions();
		this.countListener = countListener;
	}

	/**
	 * Rebuilds every item with a null install state, so the next bind of each row checks
	 * installation again. A null list empties the adapter. The fragment's count is updated before
	 * the list is redrawn.
	 */
	public void setTasks(List<DownloadTask> tasks) {
		this.items.clear();
		if(tasks != null) {
			for(DownloadTask task : tasks) {
				DownloadItem item = new DownloadItem();
				item.task = task;
				item.installState = null;
				this.items.add(item);
			}
		}
		countListener.updateCount(items.size());
		notifyDataSetChanged();
	}

	public void release() {
		this.unregisterObservers();
	}
	
	/**
	 * Ignores null and holders that are already registered, so each holder is added to the manager
	 * at most once.
	 */
	private void registerObserver(DownloadTaskListener c) {
		if (c == null)
			return;
		if (!observers.contains(c)) {
			observers.add(c);
			DownloadTaskManager.getInstance().addListener(c);
		}
	}

	/**
	 * Removes each registered holder from the manager; called from release() when the fragment is
	 * destroyed.
	 */
	private void unregisterObservers() {
		for (DownloadTaskListener r : observers) {
			DownloadTaskManager.getInstance().removeListener(r);
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row view gets a holder that is registered once and stored as the view's tag. A
	 * recycled view reuses its holder, and bindView points that holder at the new position's item,
	 * which is the item its listener callbacks compare task ids against.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_manager_list_item,
					parent, false);
			viewHolder = new DownloadViewHolder(this);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.iconView = (AppIconView) convertView.findViewById(R.id.iv_icon);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
			viewHolder.progressView = (TextView) convertView.findViewById(R.id.tv_progress);
			viewHolder.versionView = (TextView) convertView.findViewById(R.id.tv_version);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_app_state);
			viewHolder.stateView.setOnClickListener(viewHolder);
			viewHolder.removeView = convertView.findViewById(R.id.iv_remove);
			viewHolder.removeView.setOnClickListener(viewHolder);
			// 将viewHolder注册到下载管理器，这样就可以收到下载状态的推送
			this.registerObserver(viewHolder);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (DownloadViewHolder) convertView.getTag();
		}
		this.bindView(viewHolder, position);
		return convertView;
	}

	/**
	 * Fills the name, icon and size from the task, then picks the row state.
	 */
	private void bindView(DownloadViewHolder vh, int position) {
		DownloadItem item = this.items.get(position);
		vh.item = item;
		DownloadTask task = vh.item.task;

		// name
		String title = task.getTitle();
		vh.nameView.setText(title == null ? "" : title);

		// icon
		String icon = task.getThumbPath();
		imageLoader.displayImage(icon, vh.iconView, displayOptions, null);

		// size
		String size = task.getFileSize();
		vh.sizeView.setText(size == null ? "" : size);

		// The package lookup runs only while installState is null, which means after setTasks, and
		// then caches INSTALLED or UNINSTALLED. Example: a versionCode of "3" with version 5
		// installed gives INSTALLED. A missing or unparsable versionCode stays 0 and never counts
		// as installed.
		DownloadState state = null;
		if(item.installState == AppBaseInfo.InstallState.INSTALLED) {
			state = DownloadState.INSTALLED;
		} else if(item.installState == null) {
			item.installState = AppBaseInfo.InstallState.UNINSTALLED;
			String package_name = task.getAdditionValue("pkgName");
			int version_code = 0;
			try {
				version_code = Integer.parseInt(task.getAdditionValue("versionCode"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			PackageInfo info = AppUtils.getPackageInfoOrNull(this.context, package_name);
			if(info != null && info.versionCode >= version_code && version_code != 0) {
				item.installState = AppBaseInfo.InstallState.INSTALLED;
				state = DownloadState.INSTALLED;
			}
		}
		// Rows that are not installed get COMPLETED when the file at the save path exists, else
		// TO_DOWNLOAD. updateState treats anything other than COMPLETED or INSTALLED as a progress
		// row, so TO_DOWNLOAD ends up shown as queued or paused according to the task's own state.
		if(item.installState== AppBaseInfo.InstallState.INSTALLED) {
			vh.updateState(state);
		} else {
			String path = task.getSavePath();
			vh.updateState(FileUtil.fileExists(path) ? DownloadState.COMPLETED : DownloadState.TO_DOWNLOAD);
		}
	}
}
