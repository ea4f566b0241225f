/*
 * Reacts to a paged comment load for ArticleCommentActivity. It returns at once if the activity is
 * finishing; otherwise it hides the loading view. On success it appends the results to the
 * activity's comment list and hands that list to the adapter. When a reload is pending, success
 * first clears the old comments, and both success and error close the progress dialog and clear
 * the reload loader.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.cornfield.ArticleCommentActivity;

import java.util.List;

public class CommentListCallback implements PagedLoadCallback<CommentInfo> {
  final ArticleCommentActivity activity;

  public CommentListCallback(ArticleCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoaded(List<CommentInfo> results) {
    if (activity.isFinishing()) {
      return;
    }
    ArticleCommentActivity.getLoadingView(activity).setVisibility(View.GONE);
    // A non-null comment loader marks a reload: the progress dialog closes, old comments are dropped and that
    // loader becomes the main loader.
    if (ArticleCommentActivity.getCommentLoader(activity) != null) {
      ArticleCommentActivity.dismissProgressOf(activity);
      ArticleCommentActivity.getComments(activity).clear();
      ArticleCommentActivity.setLoader(activity, ArticleCommentActivity.getCommentLoader(activity));
      ArticleCommentActivity.setCommentLoader(activity, null);
    }
    // A null or empty page adds nothing, yet the current list is still handed to the adapter
    // below.
    if (results != null && results.size() > 0) {
      ArticleCommentActivity.getComments(activity).addAll(results);
    }
    ArticleCommentActivity.getAdapter(activity).setComments(ArticleCommentActivity.getComments(activity));
  }

  @Override
  public void onError() {
    if (activity.isFinishing()) {
      return;
    }
    ArticleCommentActivity.getLoadingView(activity).setVisibility(View.GONE);
    // On error the old comments stay and the main loader is not replaced; only the pending reload
    // loader is dropped.
    if (ArticleCommentActivity.getCommentLoader(activity) != null) {
      ArticleCommentActivity.dismissProgressOf(activity);
      ArticleCommentActivity.setCommentLoader(activity, null);
    }
  }
}
