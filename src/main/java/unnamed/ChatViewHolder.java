/*
 * Caches a chat row's avatar, date and content views, so ChatAdapter looks them up once per
 * inflated row and reuses them through the view tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ChatViewHolder {

    final ChatAdapter adapter;
    /**
     * 头像
     */
    ImageView avatarView;
    /**
     * 时间
     */
    TextView dateView;
    /**
     * 内容
     */
    TextView contentView;

    ChatViewHolder(final ChatAdapter chatAdapter) {
        adapter = chatAdapter;
    }
}
