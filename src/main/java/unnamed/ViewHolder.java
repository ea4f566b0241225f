/*
 * Cached child views of one grid cell, kept as its tag for reuse.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;

class ViewHolder {
	final PhotoGridAdapter adapter;

	ViewHolder(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView image;
	ImageButton checkBox;
}
