/*
 * Any click on the view it is attached to calls ArticleSubjectActivity.toggleCollectOf for the
 * activity it holds; no sharing happens here.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.cornfield.ArticleSubjectActivity;

public class SubjectShareClickListener implements View.OnClickListener {
  final ArticleSubjectActivity activity;

  public SubjectShareClickListener(ArticleSubjectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ArticleSubjectActivity.toggleCollectOf(activity);
  }
}
