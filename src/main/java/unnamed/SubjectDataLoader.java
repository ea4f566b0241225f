/*
 * A paged loader for a subject's articles. On page 1 only, it first passes the raw JSON to the
 * activity through applyTopicJsonOf, then lets the base class parse the items.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.ArticleSubjectActivity;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectDataLoader extends PagedListLoader<CornFieldInfo> {
  final ArticleSubjectActivity activity;

  private SubjectDataLoader(ArticleSubjectActivity activity) {
    this.activity = activity;
  }

  /**
   * The second argument is never read; this constructor only gives outside code access to the
   * private one.
   */
  public SubjectDataLoader(ArticleSubjectActivity activity, SubjectDataLoader ignored) {
    this(activity);
  }

  @Override
  protected List<CornFieldInfo> parseListItems(JSONObject jsonData, Type itemType) throws JSONException {
    if (page == 1) {
      ArticleSubjectActivity.applyTopicJsonOf(activity, jsonData);
    }
    return super.parseListItems(jsonData, itemType);
  }
}
