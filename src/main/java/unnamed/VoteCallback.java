/*
 * Applies a vote reply. When Data reports isSuccess, the article's good and bad counts are
 * replaced by the server's, praiseType is set to the vote given at construction, and the praise
 * views refresh.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.ArticleActivity;

import org.json.JSONObject;

public class VoteCallback implements ResponseListener<JSONObject> {
	final ArticleActivity activity;
	private final int vote;

	public VoteCallback(ArticleActivity activity, int vote) {
		this.activity = activity;
		this.vote = vote;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			JSONObject data = response.getJSONObject("Data");
			boolean isSuccess = data.getBoolean("isSuccess");
			if (isSuccess) {
				this.activity.article.goodCount = data.getLong("goodCount");
				this.activity.article.badCount = data.getLong("badCount");
				// praiseType comes from the value passed in, not from the reply.
				this.activity.article.praiseType = this.vote;
				ArticleActivity.invokeRefreshPraiseViews(this.activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
