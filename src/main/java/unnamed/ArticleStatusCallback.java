/*
 * Refreshes the article's good and bad counts, its praiseType and its collected flag from a status
 * reply, updates the praise views and the header collect icon, then closes the progress dialog.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

import org.json.JSONObject;

public class ArticleStatusCallback implements ResponseListener<JSONObject> {
	final ArticleActivity activity;

	public ArticleStatusCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Nothing is touched once the activity is finishing, and that includes the progress dialog.
		if (this.activity.isFinishing()) {
			return;
		}
		try {
			JSONObject data = response.getJSONObject("Data");
			// Each key is optional, and a missing one keeps the current value; the praise views
			// are refreshed whether or not any key was present.
			if (data.has("goodCount")) {
				this.activity.article.goodCount = data.getLong("goodCount");
			}
			if (data.has("badCount")) {
				this.activity.article.badCount = data.getLong("badCount");
			}
			if (data.has("praiseType")) {
				this.activity.article.praiseType = data.getInt("praiseType");
			}
			ArticleActivity.invokeRefreshPraiseViews(this.activity);
			if (data.has("isCollected")) {
				ArticleActivity.setCollected(this.activity, data.getBoolean("isCollected"));
				// The entity's flag is read back from the activity, so both hold the same value.
				this.activity.article.isCollected = ArticleActivity.isCollected(this.activity);
				ArticleActivity.getHeaderView(this.activity).setCollectIcon((this.activity.article.isCollected) ? R.drawable.common_header_collect_selected
				        : R.drawable.common_header_collect_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed after the catch, so a malformed reply still closes the progress dialog.
		ArticleActivity.invokeDismissProgress(this.activity);
	}
}
