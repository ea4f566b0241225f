/*
 * Caches one upgrade row's views and handles its clicks using the UpgradeItem that bindView
 * assigned. A tap on the app area records a click and opens the app detail screen. A tap on the
 * main layout or the arrow flips the item's expanded flag and reapplies it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.view.DownloadButton;

class UpgradeViewHolder implements View.OnClickListener
{
	final AppUpgradeAdapter adapter;
	UpgradeItem item;
	TextView nameView;
	ImageView iconView;
	TextView sizeView;

	TextView versionView;

	TextView changelogView;
	ImageView expandButton;

	DownloadButton downloadButton;

	View layoutView;

	UpgradeViewHolder(AppUpgradeAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void updateExpandState()
	{
		// The collapsed state shows three lines, the same count EllipsisCheckTask uses to decide
		// whether the arrow is visible.
		if (item.expanded)
		{
			expandButton.setImageResource(R.drawable.iv_show_up);
			changelogView.setMaxLines(Integer.MAX_VALUE);
		}
		else
		{
			expandButton.setImageResource(R.drawable.iv_show_down);
			changelogView.setMaxLines(3);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_app:
			AnalyticsManager.getInstance().recordClick("layout_app", item.info.getPackageName());

			ActivityLauncher.startAppDetail(adapter.context, item.info,null, null);
			break;

		case R.id.layout_main:
		case R.id.btn_updown:
			AnalyticsManager.getInstance().recordClick("btn_updown", "");

			item.expanded = !item.expanded;
			updateExpandState();
			break;
		}

	}
}
