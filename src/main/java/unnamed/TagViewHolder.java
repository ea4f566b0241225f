/*
 * Caches the TagView of one tag grid cell so TagAdapter.getView skips the lookup on reused cells.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.view.TagView;

class TagViewHolder {

	TagView tagView;
	final TagAdapter adapter;

	TagViewHolder(TagAdapter tagadapter) {
		adapter = tagadapter;
	}
}
