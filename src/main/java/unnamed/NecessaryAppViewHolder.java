/*
 * Caches one grid cell's views and toggles its item's selection when the icon is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class NecessaryAppViewHolder implements View.OnClickListener {
	ImageView iconView;
	TextView nameView;
	ImageView selectView;
	TextView sizeView;
	NecessaryAppItem item;
	View layoutIcon;
	final NecessaryAppAdapter adapter;

	NecessaryAppViewHolder(NecessaryAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// item is set in bindView, so a tap before the first bind is ignored. The check icon is
		// updated in place instead of refreshing the whole grid.
		if (item != null) {
			AnalyticsManager.getInstance().recordClick("unkown", "unkown");
			item.selected = !item.selected;
			selectView.setImageResource(item.selected ? R.drawable.necessary_app_check_selected
					: R.drawable.necessary_app_check_normal);
		}
	}
}
