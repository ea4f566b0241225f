/*
 * Click handler made for each bound grid cell: it reads the photo at its stored position, records
 * an analytics click with the photo id, then toggles it via the adapter's multi-select path if
 * selectionMode is on, else the single-select path.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class PhotoClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	ViewHolder holder;
	int position;

	PhotoClickListener(PhotoGridAdapter adapter, ViewHolder holder,int position){
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Photo item = adapter.photos.get(position);
		if (item != null) {
			AnalyticsManager.getInstance().recordClick("", item.getId());
			boolean selected = item.isSelected();
			if(adapter.selectionMode){
				adapter.toggleSelection(item, selected, holder);
			}else{
				adapter.toggleSingleSelection(item, selected, holder);
			}
		}
	}
}
