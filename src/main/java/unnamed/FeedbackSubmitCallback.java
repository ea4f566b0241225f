/*
 * When the loading dialog is dismissed, clears the feedback activity's stored loading dialog
 * reference by setting it to null.
 */
package unnamed;

import com.mitanor.cornassit.main.mine.FeedbackActivity;

public class FeedbackSubmitCallback implements DismissListener {

	final FeedbackActivity activity;
	
	public FeedbackSubmitCallback(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		FeedbackActivity.setLoadingDialog(activity, null);
	}
}
