/*
 * Passes each promotion result on unchanged: the promote location and ad list go directly to the
 * fragment's showAdSection, with no filtering or copying.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

class AdDataListenerAlt implements PromotionListener {
    final MainCardFragment fragment;

    AdDataListenerAlt(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(String promoteLocation, List<AdInfo> adDataList) {
        fragment.showAdSection(promoteLocation, adDataList);
    }
}
