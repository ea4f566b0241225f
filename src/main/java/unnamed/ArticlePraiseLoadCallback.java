/*
 * Applies an article's loaded praise state to MainCardRankCommentActivity. It builds a fresh
 * ArticleEntity for the activity's skip id and copies any goodCount, badCount and praiseType found
 * in the response's Data object. It then refreshes the praise views.
 */
package unnamed;

import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;
import com.mitanor.cornassit.main.cornfield.data.bean.ArticleEntity;

import org.json.JSONObject;

public class ArticlePraiseLoadCallback implements ResponseListener<JSONObject> {
    final MainCardRankCommentActivity activity;

    public ArticlePraiseLoadCallback(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Does nothing once the activity is finishing, so views being torn down are left alone.
        if (activity.isFinishing()) return;

        try {
            JSONObject data = response.getJSONObject("Data");

            activity.article = ArticleEntity.CreateArticleEntity(MainCardRankCommentActivity.getSkipId(activity));
            // Each key is optional; a missing one leaves the value the new entity started with.
            if (data.has("goodCount"))
                activity.article.goodCount = data.getLong("goodCount");
            if (data.has("badCount"))
                activity.article.badCount = data.getLong("badCount");
            if (data.has("praiseType"))
                activity.article.praiseType = data.getInt("praiseType");

            MainCardRankCommentActivity.updatePraiseViews(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
