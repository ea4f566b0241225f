/*
 * Shows a collect result on the subject screen. On success, action 1 marks the subject as
 * collected, sets the selected header icon and updates CollectionManager; any other action does
 * the reverse with the normal icon. The CollectionManager update is skipped when its instance or
 * the subject is null. A failed result changes nothing.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.ArticleSubjectActivity;

public class SubjectCollectCallback implements CollectResultCallback {
  final ArticleSubjectActivity activity;

  public SubjectCollectCallback(ArticleSubjectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCollectResult(int id, int action, String msg, boolean succeeded) {
    if(succeeded) {
      if(action == 1) {
        ArticleSubjectActivity.setCollected(activity, true);
        ArticleSubjectActivity.getHeaderView(activity).setRightIcon(R.drawable.common_header_collect_selected);
        if(CollectionManager.instance != null &&
            ArticleSubjectActivity.getSubject(activity) != null) {
          CollectionManager.instance.setCollected(ArticleSubjectActivity.getSubject(activity), true);
        }
      } else {
        ArticleSubjectActivity.setCollected(activity, false);
        ArticleSubjectActivity.getHeaderView(activity).setRightIcon(R.drawable.common_header_collect_normal);
        if(CollectionManager.instance != null &&
            ArticleSubjectActivity.getSubject(activity) != null) {
          CollectionManager.instance.setCollected(ArticleSubjectActivity.getSubject(activity), false);
        }
      }
    }
  }
}
