/*
 * WebViewClient for the posting detail page. On each page finish it records the posting id on the
 * activity, and for postings whose vote type is POST_VOTE_TYPE_YES it sets up btn_vote. The button
 * is handed to the activity, shown, and labelled with the vote count. A posting already voted on
 * gets a gray, disabled button; otherwise the activity itself receives the clicks.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo;
import com.mitanor.cornassit.main.cornfield.hot.ItemViewRecomForceDetailActivity;

/**
 * When the posting page has loaded, a posting that takes votes gets its vote button: the count,
 * and a click goes to the activity unless the user has voted already.
 */
public class PostingWebViewClient extends WebViewClient {
	final ItemViewRecomForceDetailActivity activity;
	final CornFieldHotRecomInfo.PostingEntity posting;

	public PostingWebViewClient(ItemViewRecomForceDetailActivity activity,
			CornFieldHotRecomInfo.PostingEntity posting) {
		this.activity = activity;
		this.posting = posting;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// A finishing activity or a null posting stops here, before any id is recorded or view
		// touched.
		if (activity.isFinishing() || posting == null) {
			return;
		}
		ItemViewRecomForceDetailActivity.setRecomId(activity, posting.getId());
		if (posting.postVoteType != CornFieldHotRecomInfo.PostingEntity.POST_VOTE_TYPE_YES) {
			return;
		}
		Button voteButton = (Button) activity.findViewById(R.id.btn_vote);
		// A layout without btn_vote skips the vote UI, after the posting id has already been
		// recorded.
		if (voteButton == null) {
			return;
		}
		ItemViewRecomForceDetailActivity.setVoteButton(activity, voteButton);
		voteButton.setVisibility(View.VISIBLE);
		if (posting.hasVote) {
			voteButton.setText("票数：" + posting.postVoteCount + "（已投票）");
			voteButton.setBackgroundResource(R.drawable.common_btn_gray_pressed);
			voteButton.setEnabled(false);
		} else {
			voteButton.setText("票数：" + posting.postVoteCount + "（投票）");
			voteButton.setEnabled(true);
			// The activity is the click listener, so it handles the vote itself.
			voteButton.setOnClickListener(activity);
		}
	}
}
