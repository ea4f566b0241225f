/*
 * Handles a nickname update response by passing it to ChangeNicknameActivity.handleResponse and
 * then cancelling the progress dialog.
 */
package unnamed;

import com.mitanor.cornassit.main.mine.ChangeNicknameActivity;

import org.json.JSONObject;

public class NicknameUpdateCallback implements ResponseListener<JSONObject> {

	final ChangeNicknameActivity activity;
	
	public NicknameUpdateCallback(ChangeNicknameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject result) {
		// A finishing activity gets neither step, so the response is dropped and the dialog is
		// left as it is.
		if (activity.isFinishing()) {
			return;
		}
		ChangeNicknameActivity.handleResponse(activity, result);
		ChangeNicknameActivity.getProgressDialog(activity).cancel();
	}
}
