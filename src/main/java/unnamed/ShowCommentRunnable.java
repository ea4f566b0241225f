/*
 * Reveals the article screen's comment area and send bar, then wires them up. It refreshes the
 * praise views, makes the hot-comment area open the full comment screen and starts the comment
 * list load. It also stores the input box and the publish button on the activity, and the activity
 * itself listens for publish taps.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class ShowCommentRunnable implements Runnable {
	final ArticleActivity activity;

	public ShowCommentRunnable(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Once the activity is finishing, nothing runs and the comment area and send bar stay as
		// they were.
		if (!this.activity.isFinishing()) {
			View commentLayout = this.activity.findViewById(R.id.layout_comment);
			commentLayout.setVisibility(View.VISIBLE);
			ArticleActivity.invokeRefreshPraiseViews(this.activity);

			View hotCommentLayout = commentLayout
			        .findViewById(R.id.layout_hot_comment);
			hotCommentLayout.setOnClickListener(new HotCommentClickListener(this));

			ArticleActivity.invokeLoadCommentList(this.activity);

			View sendLayout = this.activity.findViewById(R.id.layout_send);
			sendLayout.setVisibility(View.VISIBLE);

			ArticleActivity.setCommentInput(this.activity,
			        (EditText) sendLayout.findViewById(R.id.et_publish));

			ArticleActivity.setPublishButton(this.activity, sendLayout
			        .findViewById(R.id.btn_publish));
			ArticleActivity.getPublishButton(this.activity)
			        .setOnClickListener(activity);
		}
	}
}
