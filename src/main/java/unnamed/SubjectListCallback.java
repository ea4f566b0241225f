/*
 * Updates the subject screen after each page load of CornFieldInfo items from the paged loader.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.cornfield.ArticleSubjectActivity;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

import java.util.List;

public class SubjectListCallback implements PagedLoadCallback<CornFieldInfo> {
  final ArticleSubjectActivity activity;

  public SubjectListCallback(ArticleSubjectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoaded(List<CornFieldInfo> results) {
    // A non-empty page shows the data view, hides the no-data and loading views, appends the items
    // and redraws the adapter if there is one. A null or empty page changes nothing, so the
    // loading view stays as it was.
    if(results != null && results.size() > 0) {
      ArticleSubjectActivity.getDataView(activity).setVisibility(View.VISIBLE);
      ArticleSubjectActivity.getNoDataView(activity).setVisibility(View.GONE);
      ArticleSubjectActivity.getLoadingView(activity).setVisibility(View.GONE);
      ArticleSubjectActivity.getSubjects(activity).addAll(results);
      if(ArticleSubjectActivity.getAdapter(activity) != null) {
        ArticleSubjectActivity.getAdapter(activity).notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onError() {
    // An error changes the screen only when no subjects have loaded yet. Once items exist, a
    // failed later page leaves them visible.
    if(ArticleSubjectActivity.getSubjects(activity).size() <= 0) {
      ArticleSubjectActivity.getDataView(activity).setVisibility(View.INVISIBLE);
      ArticleSubjectActivity.getNoDataView(activity).setNetworkAvailable(true);
      ArticleSubjectActivity.getLoadingView(activity).setVisibility(View.GONE);
    }
  }
}
