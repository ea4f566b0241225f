/*
 * Toggles the fragment's description between three lines and no line limit when its layout is
 * clicked, recording an analytics click each time. It reads and writes the fragment's
 * expandedState (1 collapsed, 2 expanded), descriptionText and expandIcon, and it needs appInfo
 * already bound for the analytics call.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;

class DescriptionToggleListener implements android.view.View.OnClickListener {

	final AppDetailContentFragment fragment;

	DescriptionToggleListener(AppDetailContentFragment appdetailcontentfragment) {
		fragment = appdetailcontentfragment;
	}

	@Override
	public void onClick(View view) {
		// Clicks from any view other than the description layout return without doing anything.
		switch (view.getId()) {
		default:
			return;

		case R.id.layout_description:
			break;
		}
		AnalyticsManager.getInstance().recordClick("content_description", fragment.appInfo.getPackageName());
		if (fragment.expandedState == 2) {
			fragment.descriptionText.setMaxLines(3);
			fragment.descriptionText.requestLayout();
			fragment.expandIcon.setImageResource(R.drawable.iv_show_down);
			fragment.expandedState = 1;
			return;
		}
		if (fragment.expandedState == 1) {
			// Integer.MAX_VALUE lines effectively removes the limit, showing the full description.
			fragment.descriptionText.setMaxLines(0x7fffffff);
			fragment.descriptionText.requestLayout();
			fragment.expandedState = 2;
			fragment.expandIcon.setImageResource(R.drawable.iv_show_up);
			return;
		}
	}
}
