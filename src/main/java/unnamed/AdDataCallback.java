/*
 * Receives promotion results for CornFieldTabFragment and, when a list arrives, gives it to the ad
 * widget and starts auto-scrolling. A null list changes nothing.
 */
package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

class AdDataCallback implements PromotionListener {

    final CornFieldTabFragment owner;
    AdDataCallback(CornFieldTabFragment f){
        owner = f;
    }

    @Override
    public void onLoaded(String s, List<AdInfo> list) {
        if (list != null) {
            owner.adWidget.setAdInfos(list);
            owner.adWidget.startAutoScroll();
        }
    }
}
