/*
 * Home-screen ranking card that shows the card's own apps, except for list type 4, which shows a
 * gender ranking with a tag that switches between genders 1 and 2. Each gender's list is fetched
 * once through AppListResponseHandler and kept in appsCache. When asked to show a non-empty list,
 * showApps redraws the apps row and saves the gender. The loading flag blocks tag taps while a
 * request is in flight.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.data.MainCardInfo;
import com.mitanor.cornassit.main.base.CornApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行卡片Item
 */
public class RankOtherCardItem extends MainCardItem implements View.OnClickListener {

	private Map<Integer, List<AppBaseInfo>> appsCache = new HashMap<Integer, List<AppBaseInfo>>();
	boolean loading = false;
	private TextView tvTag;
	private LinearLayout appsLayout;
	
	public RankOtherCardItem(Activity activity, ViewGroup cardContainer, int index, String source) {
		super(activity, cardContainer, index, source);
	}

	@Override
	protected int getLayoutRes() {
        return R.layout.main_card_item_rank_other;
	}
	
	@Override
	public void bind(MainCardInfo card) {
		// Binding the same card object again does nothing, so no second fetch starts.
		if (card == null || this.card == card) return;
		
		this.card = card;
		int listType = card.listType;
		TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
		titleView.setText(card.title == null ? "" : card.title);
		
		tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
		appsLayout = (LinearLayout) itemView.findViewById(R.id.layout_apps);
		appsLayout.removeAllViews();
        int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.main_card_icon_size_1);
        
        final int LIST_TYPE_GENDER_RANK = 4;
		if (listType == LIST_TYPE_GENDER_RANK) {
			int gender = getGender();
			tvTag.setText(gender == 1 ? "男神" : "女神");
			tvTag.setOnClickListener(this);
			
			// Three empty placeholder apps fill the row until a real list arrives.
			List<AppBaseInfo> tempApps = new ArrayList<AppBaseInfo>();
			for (int i = 0; i < 3; i++) {
				tempApps.add(new AppBaseInfo(""));
			}
			RankCardHolder.bindApps(activity, appsLayout, tempApps, 3, iconSize, false, source);
            // The other gender is fetched first without showing it, so a later tap can switch from
            // the cache; then the saved gender is fetched and shown. For a saved gender of 1,
            // gender 2 loads hidden, then 1 is shown.
            loadApps(gender == 1 ? 2 : 1, false);
            loadApps(gender, true);
			
		} else {
			tvTag.setText("");
			RankCardHolder.bindApps(activity, appsLayout, card.apps, 3, iconSize, false, source);
		}
    }

    public int getGender() {
        CornApplication application = CornApplication.getInstance();
        SharedPreferences prefs = application.getPreferences();
        // Card index 1 has its own key, and every other index shares the second key; the default
        // is 1 when nothing is stored.
        return prefs.getInt(index == 1 ? "main_card_app_gender" : "main_card_game_gender", 1);
    }

    public void saveGender(int gender) {
        CornApplication application = CornApplication.getInstance();
        SharedPreferences prefs = application.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(index == 1 ? "main_card_app_gender" : "main_card_game_gender", gender);
        editor.commit();
    }

    final void showApps(int gender, List<AppBaseInfo> apps, boolean show) {
		appsCache.put(gender, apps);
		// A null or empty list is still cached but is not drawn, and the saved gender stays
		// unchanged.
		if (show && apps != null && apps.size() > 0) {
			tvTag.setText(gender == 1 ? "男神" : "女神");
			
	        int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.main_card_icon_size_1);
            saveGender(gender);
	        appsLayout.removeAllViews();
			RankCardHolder.bindApps(activity, appsLayout, apps, 3, iconSize, false, source);
            
		}
	}
	
	private void loadApps(int gender, boolean show) {
		// Any cached key, even with a null list, is shown with no request. Otherwise a request is
		// made only when the URL is non-empty and the network is connected.
		if (appsCache.containsKey(gender)) {
			showApps(gender, appsCache.get(gender), show);
			
		} else {
			String url = UrlBuilder.getGenderRankListUrl(index, gender);
			if (!StringUtils.isEmpty(url) && NetworkUtils.isNetworkConnected(CornApplication.getInstance())) {
				loading = true;
				JsonRequest request = new JsonRequest(url, null,
						new AppListResponseHandler(this, gender, show), new AppListErrorHandler(this));
				RequestQueue.getInstance().add(request);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored while a request is pending, including the hidden prefetch. Otherwise
		// the opposite gender is loaded and shown; a saved gender of 2 gives 1.
		if (!loading) {
			AnalyticsManager.getInstance().recordClick("MainCardItemRankMore", card.skipId);
			loadApps(getGender() == 1 ? 2 : 1, true);
		}
	}

}
