/*
 * Feeds a list of upgradable apps. setData wraps each AppBaseInfo in a collapsed UpgradeItem, and
 * getView inflates a row or reuses one whose UpgradeViewHolder is stored as the view tag. bindView
 * fills the holder from the item and applies the item's expanded flag. It then posts an
 * EllipsisCheckTask to the handler so the changelog line count is read on a later message, once
 * the TextView may have a layout. Finally it hands the download button the task looked up by the
 * app's download key. The holder handles row and expand clicks itself, toggling the UpgradeItem
 * shared with this adapter.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.view.DownloadButton;

import java.util.ArrayList;
import java.util.List;

public class AppUpgradeAdapter extends BaseAdapter
{
	Context context;
	private LayoutInflater inflater;
	/**
	 * Holds one UpgradeItem per app so the expanded flag stays with the app rather than with a
	 * recycled row; setData replaces its contents.
	 */
	private List<UpgradeItem> apps = new ArrayList<UpgradeItem>();
	private ImageLoader imageLoader;
	private DisplayOptions displayOptions;
	/**
	 * Bound to the thread that constructs the adapter; bindView posts ellipsis checks here so they
	 * run after the current bind returns.
	 */
	private Handler handler = new Handler();

	public AppUpgradeAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = imageLoader.getDefaultOptions();
	}

	/**
	 * Clears the list before copying, so a null argument leaves the adapter empty; every item
	 * starts collapsed, overriding UpgradeItem's default of true.
	 */
	public void setData(List<AppBaseInfo> apps)
	{
		this.apps.clear();
		if (apps != null)
		{
			for (AppBaseInfo info : apps)
			{
				UpgradeItem item = new UpgradeItem();
				item.info = info;
				item.expanded = false;
				this.apps.add(item);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return this.apps != null ? this.apps.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position; rows reach their UpgradeItem through the holder
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		UpgradeViewHolder viewHolder = null;
		// Listeners are attached only when a row is inflated; the holder itself is the listener
		// and learns its current item from bindView, so recycled rows need no rewiring.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.myapp_upgrade_list_item, parent, false);
			viewHolder = new UpgradeViewHolder(this);
			
			View mainLayout = convertView.findViewById(R.id.layout_main);
			mainLayout.setOnClickListener(viewHolder);

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
			viewHolder.versionView = (TextView) convertView.findViewById(R.id.tv_version_to);
			viewHolder.changelogView = (TextView) convertView.findViewById(R.id.tv_changelog);
			viewHolder.expandButton = (ImageView) convertView.findViewById(R.id.btn_updown);
			viewHolder.expandButton.setOnClickListener(viewHolder);
			viewHolder.downloadButton = (DownloadButton) convertView.findViewById(R.id.btn_download);
			// Tagging the download button with the holder links it back to its row.
			viewHolder.downloadButton.setTag(viewHolder);

			viewHolder.layoutView = convertView.findViewById(R.id.layout_app);
			viewHolder.layoutView.setOnClickListener(viewHolder);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (UpgradeViewHolder) convertView.getTag();
		}
		bindView(viewHolder, position);
		return convertView;
	}

	private void bindView(UpgradeViewHolder holder, int position)
	{
		// Re-pointing the holder at this position's item is what makes a recycled row act on the
		// right app when clicked or expanded.
		holder.item = this.apps.get(position);
		AppBaseInfo info = holder.item.info;

		String appName = info.getName();
		holder.nameView.setText((appName != null) ? appName : "");

		String iconUrl = info.getIconUrl();
		imageLoader.displayImage(iconUrl, holder.iconView, displayOptions, null);

		String versionName = info.getVersionName();
		holder.versionView.setText((versionName != null) ? versionName : "");

		String fileSize = info.getFileSize();
		holder.sizeView.setText((fileSize != null) ? fileSize : "");

		String changelog = info.getChangelog();
		// A null changelog shows placeholder text instead of an empty view.
		holder.changelogView.setText((changelog != null) ? changelog : "无");
		// 初始化展开状态
		holder.updateExpandState();
		// 省略号文本进行检测
		handler.post(new EllipsisCheckTask(this, holder));
		// 处理下载按钮
		holder.downloadButton.setShowSize(false);
		holder.downloadButton.setShowIcon(false);
		// 获取当前APP的下载对象
		DownloadTask downloadTask = DownloadTaskManager.getInstance().getTask(info.getDownloadIden());
		holder.downloadButton.updateState(info, downloadTask);
	}
	
}
