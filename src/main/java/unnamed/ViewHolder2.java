/*
 * Holds the row views that MessageCenterAdapter.getView looks up once and stores as the row's tag
 * for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
	final MessageCenterAdapter adapter;
	ViewHolder2(MessageCenterAdapter adapter) {
		this.adapter = adapter;
	}
	ImageView avatarView;
	TextView titleView;
	TextView contentView;
	TextView dateView;
	TextView unreadView;
}
