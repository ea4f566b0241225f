/*
 * When the comment list fails to load, hides the activity's data layout as INVISIBLE, so it keeps
 * its space. It also calls setNetworkAvailable(true) on the no-data view and hides the loading
 * layout.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.card.MainCardRankCommentActivity;

public class CommentLoadErrorHandler implements ErrorListener {
    final MainCardRankCommentActivity activity;

    public CommentLoadErrorHandler(MainCardRankCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        MainCardRankCommentActivity.getDataLayout(activity).setVisibility(View.INVISIBLE);
        MainCardRankCommentActivity.getNoDataView(activity).setNetworkAvailable(true);
        MainCardRankCommentActivity.getLoadingLayout(activity).setVisibility(View.GONE);
    }
}
