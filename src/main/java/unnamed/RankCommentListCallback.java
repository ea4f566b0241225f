/*
 * Receives paged comment results for MainCardRankCommentActivity. When a cached comment set is
 * pending, a result first closes the progress dialog, clears the shown comments, passes the cache
 * to setPagedComments and drops the cache. The new comments are then appended, and the whole list
 * goes to the adapter.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

import java.util.List;

public class RankCommentListCallback implements PagedLoadCallback<CommentInfo> {
    final MainCardRankCommentActivity activity;

    public RankCommentListCallback(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<CommentInfo> comments) {
        // Both callbacks stop once the activity is finishing.
        if (activity.isFinishing()) return;

        MainCardRankCommentActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        // 如果有缓存数据，那么先清除之前轮序
        if (MainCardRankCommentActivity.getCachedComments(activity) != null) {
            MainCardRankCommentActivity.dismissProgress(activity);
            MainCardRankCommentActivity.getComments(activity).clear();

            // 有评论刷新头部
            MainCardRankCommentActivity.setPagedComments(activity, MainCardRankCommentActivity.getCachedComments(activity));
            MainCardRankCommentActivity.setCachedComments(activity, null);
        }

        // A null or empty page adds nothing, but the adapter is still refreshed, so a cleared list
        // is shown.
        if (comments != null && comments.size() > 0)
            MainCardRankCommentActivity.getComments(activity).addAll(comments);

        // 通知刷新
        MainCardRankCommentActivity.getCommentAdapter(activity).setComments(MainCardRankCommentActivity.getComments(activity));
    }

    @Override
    public void onError() {
        if (activity.isFinishing()) return;
        MainCardRankCommentActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        // On error the progress dialog closes and the cache is dropped, but the shown list is kept.
        if (MainCardRankCommentActivity.getCachedComments(activity) != null) {
            MainCardRankCommentActivity.dismissProgress(activity);
            MainCardRankCommentActivity.setCachedComments(activity, null);
        }
    }
}
