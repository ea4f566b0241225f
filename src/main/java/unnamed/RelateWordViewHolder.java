/*
 * Caches a related word row's text view and button for reuse when the row is recycled.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class RelateWordViewHolder {
	TextView wordView;
	ImageView extractButton;
}
