/*
 * Runs the one-time necessary-apps recommendation: loadRecommendations asks for the list only
 * while the preference flag is unset, and the callback sets the flag through markRecommended.
 */
package unnamed;

import android.content.SharedPreferences;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;

import java.util.List;

public class NecessaryAppManager {

	public static PagedListLoader<AppBaseInfo> pendingLoader = new PagedListLoader<AppBaseInfo>();

	private static PagedLoadCallback<AppBaseInfo> recommendCallback = new NecessaryAppRecommendCallback();

	public static List<AppBaseInfo> installList;

	public static void loadRecommendations() {

		SharedPreferences prefs = CornApplication.getInstance().getPreferences();
		// The flag is set after an error or a non-empty reply; an empty reply leaves it unset, so
		// the next call asks again.
		boolean hasRecommend = prefs.getBoolean("has_recommend_necessary", false);
		if (!hasRecommend) {
		    	pendingLoader.setListUrl("/entrance/essential?");
			pendingLoader.loadPage(AppBaseInfo.class, recommendCallback);
		}
	}

	static void markRecommended() {
		SharedPreferences prefs = CornApplication.getInstance().getPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("has_recommend_necessary", true);
		// commit writes synchronously, so the flag is stored before the callback continues.
		editor.commit();
	}
}
