package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.message.SystemMessageActivity;

/**
 * Switches the adapter in or out of edit mode, which shows or hides the remove buttons. It also
 * swaps the header button between "edit" and "complete".
 */
public class EditToggleListener implements View.OnClickListener {

	final SystemMessageActivity activity;

	public EditToggleListener(SystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("common_edit", "");
		if (activity.getAdapter().isEditMode()) {
			activity.getAdapter().exitEditMode();
			activity.getHeader().setRightButtonText(R.string.common_edit);
		} else {
			activity.getAdapter().enterEditMode();
			activity.getHeader().setRightButtonText(R.string.common_complete);
		}
	}
}
