/*
 * Receives the promotions fetched for the fragment's module and fills the grid's header ad. A null
 * or empty list hides the scrolling ad widget. Otherwise a non-empty subject reveals the subject
 * row above it, and the widget is given the ads and starts auto-scrolling.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.data.AdInfo;

import java.util.List;

class AdLoadCallback implements PromotionListener {
    final AppGridFragment fragment;

    AdLoadCallback(AppGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(String promotionSubject, List<AdInfo> adInfoList) {
        if (adInfoList == null || adInfoList.size() <= 0) {
            fragment.adScrollWidget.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(promotionSubject)) {
                View layoutSubject = fragment.headerAdContainer.findViewById(R.id.layout_subject);
                layoutSubject.setVisibility(View.VISIBLE);
                TextView tvDesc = (TextView) layoutSubject.findViewById(R.id.tv_desc);
                tvDesc.setText(promotionSubject == null ? "" : promotionSubject);
            }
            fragment.adScrollWidget.setAdInfos(adInfoList);
            fragment.adScrollWidget.startAutoScroll();
        }
    }
}
