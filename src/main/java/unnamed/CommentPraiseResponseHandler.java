/*
 * Applies the result of a praise submission to MainCardRankCommentActivity. Only when
 * Data.isSuccess is true does it replace the activity's article with a new ArticleEntity. That
 * entity holds the server's goodCount and badCount and the praise type this handler was created
 * with, and the praise views are then refreshed.
 */
package unnamed;

import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;
import com.mitanor.cornassit.main.cornfield.data.bean.ArticleEntity;

import org.json.JSONObject;

public class CommentPraiseResponseHandler implements ResponseListener<JSONObject> {
    final MainCardRankCommentActivity activity;
    private final int praiseType;

    public CommentPraiseResponseHandler(MainCardRankCommentActivity activity, int praiseType) {
        this.activity = activity;
        this.praiseType = praiseType;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("Data");
            boolean isSuccess = data.getBoolean("isSuccess");
            if (isSuccess) {
                activity.article = ArticleEntity.CreateArticleEntity(MainCardRankCommentActivity.getSkipId(activity));
                activity.article.goodCount = data.getLong("goodCount");
                activity.article.badCount = data.getLong("badCount");
                // The type comes from the request this handler was built for, not from the
                // response.
                activity.article.praiseType = praiseType;

                MainCardRankCommentActivity.updatePraiseViews(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
