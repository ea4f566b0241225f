/*
 * Applies the result of a collect or uncollect request to the article screen. On success it sets
 * the activity's collected flag, switches the header icon and mirrors the change into
 * CollectionManager's shared instance for the activity's field info. A failed result changes
 * nothing.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class CollectResultHandler implements CollectResultCallback {
	final ArticleActivity activity;

	public CollectResultHandler(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCollectResult(int type, int action, String fieldId,
	        boolean isSuccess) {
		if (isSuccess) {
			// Action 1 collects; any other action value is handled as uncollect.
			if (action == 1) {
				ArticleActivity.setCollected(this.activity, true);

				ArticleActivity.getHeaderView(this.activity).setCollectIcon(
				        R.drawable.common_header_collect_selected);

				// The manager instance or the field info may be null; the sync is then skipped,
				// while the local flag and the icon still change.
				if ((CollectionManager.instance != null)
				        && (ArticleActivity.getFieldInfo(this.activity) != null))
					CollectionManager.instance
					        .setCollected(
					                ArticleActivity.getFieldInfo(this.activity),
					                true);
			} else {
				ArticleActivity.setCollected(this.activity, false);
				ArticleActivity.getHeaderView(this.activity).setCollectIcon(
				        R.drawable.common_header_collect_normal);
				if ((CollectionManager.instance != null)
				        && (ArticleActivity.getFieldInfo(this.activity) != null))
					CollectionManager.instance
					        .setCollected(
					                ArticleActivity.getFieldInfo(this.activity),
					                false);
			}
		}
	}
}
