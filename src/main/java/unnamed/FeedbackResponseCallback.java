package unnamed;

import com.mitanor.cornassit.main.mine.FeedbackActivity;

import org.json.JSONObject;

public class FeedbackResponseCallback implements ResponseListener<JSONObject> {

	final FeedbackActivity activity;
	
	public FeedbackResponseCallback(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject result) {
		FeedbackActivity.dismissLoading(activity);
		try {
			// Only a ResultCode of 1 counts as success. Any other code, or a missing key, leaves
			// the activity open.
			if (result.getInt("ResultCode") == 1) {
				FeedbackActivity.showToast(activity);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
