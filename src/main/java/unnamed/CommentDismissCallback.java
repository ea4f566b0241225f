package unnamed;

import com.mitanor.cornassit.main.cornfield.ArticleCommentActivity;

public  class CommentDismissCallback implements DismissListener {
  final ArticleCommentActivity activity;

  public CommentDismissCallback(ArticleCommentActivity activity) {
    this.activity = activity;
  }

  /**
   * Drops the activity's progressDialog reference once the dialog is dismissed.
   */
  @Override
  public void onDismiss() {
    ArticleCommentActivity.setProgressDialog(activity, null);
  }
}
