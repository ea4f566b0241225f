/*
 * Writes new reward and support counts into the first hot item whose id, as a string, equals
 * topicId, then redraws the list. An empty topicId or no matching item does nothing. If only
 * supportCount fails to parse, the reward count is already updated and the support count keeps its
 * old value.
 */
package unnamed;

import android.text.TextUtils;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;

class HotCountUpdateListener implements SupportResultListener {
  final CornFieldHotFragment fragment;

  HotCountUpdateListener(CornFieldHotFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSupportResult(String topicId, String rewardCount, String supportCount) {
    if (TextUtils.isEmpty(topicId))
      return;
    for (CornFieldHotInfo info : fragment.hotList) {
      if (StringUtils.equals(topicId, String.valueOf(info.id))) {
        try {
          info.rewardCount = Long.valueOf(rewardCount);
          info.supportCount = Long.valueOf(supportCount);
        } catch (Exception ignored) {

        }
        fragment.adapter.notifyDataSetChanged();
        return;
      }
    }
  }
}
