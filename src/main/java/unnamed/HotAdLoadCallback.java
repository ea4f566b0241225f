/*
 * Passes promotions fetched by loadAds to the hot tab's ad widget and calls its initView. A null
 * list leaves the widget as it was.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

class HotAdLoadCallback implements PromotionListener {
  final CornFieldHotFragment fragment;

  HotAdLoadCallback(CornFieldHotFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoaded(String api, List<AdInfo> infos) {
    if (infos != null) {
      fragment.adWidget.setAdInfos(infos);
      fragment.adWidget.initView();
    }
  }
}
