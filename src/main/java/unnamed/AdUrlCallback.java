package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

/**
 * Forwards promotions loaded from an ad URL to the list fragment's showAds, the same as the
 * module-id path.
 */
class AdUrlCallback implements PromotionListener {
    final AppListFragment fragment;

    AdUrlCallback(AppListFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onLoaded(String subject, List<AdInfo> adInfos) {
	fragment.showAds(subject, adInfos);
    }
}
