/*
 * Any click on the view it is attached to calls ArticleSubjectActivity.loadPageOf for the activity
 * it holds.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.cornfield.ArticleSubjectActivity;

public class SubjectActionClickListener implements View.OnClickListener {
  final ArticleSubjectActivity activity;

  public SubjectActionClickListener(ArticleSubjectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ArticleSubjectActivity.loadPageOf(activity);
  }
}
