/*
 * Click handler that logs an uninstall click with the package name, then asks AppUtils to
 * uninstall that package.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.search.VoiceSearchActivity;

public class UninstallClickListener implements View.OnClickListener {
	final VoiceSearchActivity activity;
	private final String packageName;

	public UninstallClickListener(VoiceSearchActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("layout_uninstall", this.packageName);
		AppUtils.uninstallApp(this.activity, this.packageName);
	}
}
