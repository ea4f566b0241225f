package unnamed;

import com.mitanor.cornassit.main.cornfield.ArticleCommentActivity;

public class CommentErrorCallback implements ErrorListener {
  final ArticleCommentActivity activity;

  public CommentErrorCallback(ArticleCommentActivity activity) {
    this.activity = activity;
  }

  /**
   * Any request error for the post closes the progress dialog, as a failed response does.
   */
  @Override
  public void onError(RequestError error) {
    ArticleCommentActivity.dismissProgressOf(activity);
  }
}
