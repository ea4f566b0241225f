/*
 * Caches the keyword TextView of a hot word row so recycled rows skip the lookup.
 */
package unnamed;

import android.widget.TextView;

class HotwordsViewHolder {
	TextView textView;
}
