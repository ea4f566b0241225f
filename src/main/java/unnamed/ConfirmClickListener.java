/*
 * Handles the confirm click on the nickname screen by recording a "common_confirm" click and then
 * handing off to ChangeNicknameActivity.submit for the stored activity.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.ChangeNicknameActivity;

public class ConfirmClickListener implements View.OnClickListener {

	final ChangeNicknameActivity activity;
	
	public ConfirmClickListener(ChangeNicknameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The click is recorded before submit, so it is logged even if submit throws.
		AnalyticsManager.getInstance().recordClick("common_confirm", "");
		ChangeNicknameActivity.submit(activity);
	}
}
