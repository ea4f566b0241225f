/*
 * Toggles the system message list between normal and edit mode on each click, keeping the header's
 * right text in step with the adapter state.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.message.SystemMessageActivity;

public class EditToggleListener implements View.OnClickListener {

	final SystemMessageActivity activity;

	public EditToggleListener(SystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AnalyticsManager.getInstance().recordClick("common_edit", "");
		// The label names what the next click will do: leaving edit mode shows common_edit, and
		// entering it shows common_complete. Each adapter call triggers notifyDataSetChanged, so
		// rows show or hide their remove buttons.
		if (SystemMessageActivity.getAdapter(activity).isEditMode()) {
			SystemMessageActivity.getAdapter(activity).exitEditMode();
			SystemMessageActivity.getHeader(activity).setRightText(R.string.common_edit);
		} else {
			SystemMessageActivity.getAdapter(activity).enterEditMode();
			SystemMessageActivity.getHeader(activity).setRightText(R.string.common_complete);
		}
	}
}
