/*
 * Clears the activity's progress dialog reference when the dialog reports that it was dismissed,
 * so the activity keeps no stale dialog.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class ProgressDialogCloser implements DismissListener {
	final ArticleActivity activity;

	public ProgressDialogCloser(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		ArticleActivity.setProgressDialog(this.activity, null);
	}
}
