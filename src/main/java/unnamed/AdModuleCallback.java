/*
 * Forwards promotions fetched for a module id to the list fragment, whose showAds fills its ad
 * header.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

class AdModuleCallback implements PromotionListener {
    final AppListFragment fragment;

    AdModuleCallback(AppListFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onLoaded(String subject, List<AdInfo> adInfos) {
	fragment.showAds(subject, adInfos);
    }
}
