/*
 * Writes a new comment count into the first hot item whose id, as a string, equals topicId, then
 * redraws the list. An empty topicId or no matching item does nothing. If the count does not parse
 * as a long, the old value stays but the list still redraws.
 */
package unnamed;

import android.text.TextUtils;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;

class HotCommentCountListener implements CommentObserver {
  final CornFieldHotFragment fragment;

  HotCommentCountListener(CornFieldHotFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCommentCountChanged(String topicId, String commentCount) {
    if (TextUtils.isEmpty(topicId))
      return;
    for (CornFieldHotInfo info : fragment.hotList) {
      if (StringUtils.equals(topicId, String.valueOf(info.id))) {
        try {
          info.commentCount = Long.valueOf(commentCount);
        } catch (Exception ignored) {
        }
        fragment.adapter.notifyDataSetChanged();
        return;
      }
    }
  }
}
