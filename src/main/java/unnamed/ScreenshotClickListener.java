/*
 * Opens PreviewActivity when a screenshot thumbnail is clicked, passing up to five large image
 * URLs and the index of the clicked thumbnail. That index is the Integer tag set in
 * loadScreenshots, which only tags thumbnails that have a large image.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.appdetail.AppDetailActivity;
import com.mitanor.cornassit.main.appdetail.PreviewActivity;

import java.util.ArrayList;

class ScreenshotClickListener implements android.view.View.OnClickListener {

	final AppDetailContentFragment fragment;

	ScreenshotClickListener(AppDetailContentFragment appdetailcontentfragment) {
		fragment = appdetailcontentfragment;
	}

	@Override
	public void onClick(View view) {
		// An untagged thumbnail, or a fragment without detail or large images, does nothing.
		if (fragment.detail == null || fragment.detail.screenShotsLarge == null || view.getTag() == null) {
			return;
		}
		AnalyticsManager.getInstance().recordClick("Content", view.getTag().toString());
		// The cast requires the fragment to be hosted by AppDetailActivity.
		AppDetailActivity activity = (AppDetailActivity) fragment.getActivity();
		Intent intent = new Intent(activity, PreviewActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		// Capped at five like the thumbnail strip, so any tag, being below five and below the
		// large list size, is a valid index into this list.
		int count = Math.min(5, fragment.detail.screenShotsLarge.size());
		for (int i = 0; i < count; i++) {
			urls.add(fragment.detail.screenShotsLarge.get(i));
		}

		intent.putStringArrayListExtra("extra_url", urls);
		intent.putExtra("extra_position", ((Integer) view.getTag()).intValue());
		activity.launchActivity(intent, false);
	}
}
