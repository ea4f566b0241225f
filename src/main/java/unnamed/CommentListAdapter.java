/*
 * ListView adapter that shows comments with avatar, name, date and text, reusing rows through a
 * CommentViewHolder stored as each row's tag. When built with showLikes, every row also shows a
 * like area that carries its comment as a tag. Tapping that area records a click and passes the
 * comment to the CommentClickListener. The last row gets an extra bottom spacer.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * The adapter keeps its own list; setComments copies into it, so later changes to the caller's
	 * list show only after another setComments call.
	 */
	private List<CommentInfo> comments = new ArrayList<CommentInfo>();
	private ImageLoader imageLoader;
	private DisplayOptions displayOptions;
	
	/**
	 * Fixed at construction, so rows set up at inflation stay consistent with the binding done in
	 * getView.
	 */
	private boolean showLikes = false;
	private CommentClickListener listener;
	
	public CommentListAdapter(Context context, ImageLoader imageLoader, boolean showLikes,
			CommentClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.showLikes = showLikes;
		this.listener = listener;
		
		displayOptions = this.imageLoader.getDefaultOptions();
	}
	
	public void setComments(List<CommentInfo> comments) {
		this.comments.clear();
		// A null list just empties the adapter.
		if (comments != null) {
			this.comments.addAll(comments);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_comment_list_item, parent, false);
			viewHolder = new CommentViewHolder();
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
			viewHolder.likeCount = (TextView) convertView.findViewById(R.id.tv_like_count);
			viewHolder.likeLayout = convertView.findViewById(R.id.layout_like);
			viewHolder.bottomSpace = convertView.findViewById(R.id.view_bottom_space);

			// This runs only for newly inflated rows, and recycled rows keep the setup.
			if (showLikes) {
				viewHolder.likeLayout.setVisibility(View.VISIBLE);
				viewHolder.likeLayout.setOnClickListener(this);
			}
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}

		CommentInfo comment = comments.get(position);
		// 初始化值，防止随机
		viewHolder.usernameView.setText(comment.username == null ? "" : comment.username);
		viewHolder.contentView.setText(comment.content == null ? "" : comment.content);
		viewHolder.dateView.setText(comment.date == null ? "" : comment.date);

		imageLoader.displayImage(comment.iconUrl, viewHolder.avatarView, displayOptions, null);
		if (showLikes) {
			// Set again on every bind so that a recycled row's like area points at the comment it
			// now shows, which onClick reads back.
			viewHolder.likeLayout.setTag(comment);
			viewHolder.likeIcon.setImageResource(comment.isPraise ? R.drawable.article_comment_like_selected :
				R.drawable.article_comment_like_normal);
			viewHolder.likeCount.setText(String.valueOf(comment.praiseCount));
		}
		// Only the last position shows the spacer; with 5 comments, position 4 is VISIBLE and 0 to
		// 3 are GONE, which undoes a spacer left by recycling.
		viewHolder.bottomSpace.setVisibility(position == comments.size() - 1 ? View.VISIBLE : View.GONE);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, taps are ignored and nothing is recorded.
		if (listener != null) {
			AnalyticsManager.getInstance().recordClick("", "");
			CommentInfo info = (CommentInfo) v.getTag();
			listener.onCommentClick(info);
		}
	}
}
