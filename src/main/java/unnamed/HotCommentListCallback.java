/*
 * Fills the article screen's hot-comment list once a page of comments has loaded. It builds a new
 * CommentListAdapter and stores it on the activity as the comment popup. It then gives the adapter
 * the comments, sets it on the list view and scrolls back to the top.
 */
package unnamed;

import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

import java.util.List;

public class HotCommentListCallback implements PagedLoadCallback<CommentInfo> {
	final ArticleActivity activity;

	public HotCommentListCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(List<CommentInfo> data) {
		if (this.activity.isFinishing()) {
			return;
		}
		ListView commentListView = (ListView) this.activity
		        .findViewById(R.id.hot_comment_listview);
		ImageLoader loader = ImageLoader.getInstance();

		// Each load replaces the old adapter with a fresh one, and this is the adapter that the
		// article-screen praise callback later notifies.
		ArticleActivity.setCommentPopup(this.activity, new CommentListAdapter(
		        this.activity, loader, true, ArticleActivity.getListCallback(this.activity)));
		ArticleActivity.getCommentPopup(this.activity).setComments(data);
		commentListView.setAdapter(ArticleActivity.getCommentPopup(this.activity));

		ArticleActivity.getScrollView(this.activity).scrollTo(0, 0);
	}

	@Override
	public void onError() {
		// A load error does nothing beyond the finishing check.
		if (this.activity.isFinishing()) {
			return;
		}
	}
}
