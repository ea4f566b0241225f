/*
 * Holds the views of one comment row, so CommentListAdapter can rebind a recycled row without
 * repeating findViewById lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
    ImageView avatarView;
    TextView usernameView;
    TextView dateView;
    TextView contentView;
    View likeLayout;
    ImageView likeIcon;
    TextView likeCount;
    View bottomSpace;
}
