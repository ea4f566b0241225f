/*
 * Starts feedback submission when the upload button is clicked, recording a "btnUpload" click
 * first.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.mine.FeedbackActivity;

public class FeedbackUploadClickListener implements View.OnClickListener {

	final FeedbackActivity activity;

	public FeedbackUploadClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Views other than R.id.btnUpload fall through the switch, so attaching this listener to
		// them has no effect.
		switch (v.getId()) {
		case R.id.btnUpload:
			AnalyticsManager.getInstance().recordClick("btnUpload", "");
			FeedbackActivity.submit(activity);
			break;
		}
	}
}
