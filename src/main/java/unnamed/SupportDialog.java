package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.mitanor.cornassit.main.cornfield.hot.SupportDetailListActivity;

/**
 * Opens the supporters of a posting (SupportDetailListActivity), which shows the coin total and
 * the supporters and lets the user support it too.
 */
public class SupportDialog {

	private static SupportDialog instance;

	public static synchronized SupportDialog getInstance() {
		if (instance == null) {
			instance = new SupportDialog();
		}
		return instance;
	}

	/**
	 * from: the class of the caller; the list screen does not need it.
	 */
	public void show(Activity activity, String detailId, String rewardCount, Class<?> from) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, SupportDetailListActivity.class);
		intent.putExtra("extra_detail_id", detailId);
		intent.putExtra("extra_reward_count", rewardCount);
		activity.startActivity(intent);
	}
}
