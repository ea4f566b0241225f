/*
 * Holds one row's item view, edit strip and remove icon, cached in the row's tag by
 * AppListAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.mitanor.cornassit.main.app.view.AppListItemView;

class AppListViewHolder {
	AppListItemView itemView;
	View editLayout;
	ImageView removeIcon;
	final AppListAdapter adapter;

	AppListViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
