/*
 * On a failed feedback request, only dismisses the feedback screen's loading indicator; the
 * RequestError is not inspected or shown.
 */
package unnamed;

import com.mitanor.cornassit.main.mine.FeedbackActivity;

public class FeedbackErrorCallback implements ErrorListener {

	final FeedbackActivity activity;
	
	public FeedbackErrorCallback(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(RequestError result) {
		FeedbackActivity.dismissLoading(activity);
	}
}
