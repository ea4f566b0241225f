/*
 * Hands each finished promotion load straight to the fragment, which draws the ad section for that
 * promote location from the list.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

class AdDataListener implements PromotionListener {
    final MainCardFragment fragment;

    AdDataListener(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(String promoteLocation, List<AdInfo> adDataList) {
        fragment.showAdSection(promoteLocation, adDataList);
    }
}
