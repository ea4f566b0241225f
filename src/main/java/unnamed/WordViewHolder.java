/*
 * Holds one search word row's text and icon views, so recycled rows skip the lookups. It also
 * keeps the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class WordViewHolder {
	TextView wordView;
	ImageView extractButton;

	final SearchWordAdapter adapter;
	
	WordViewHolder(SearchWordAdapter owner) {
		adapter = owner;
	}
}
