/*
 * Handles a failed article load by hiding the content and loading views. It then sets the no-data
 * view's network flag from NetworkUtils: false when no network is available, true otherwise.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class ArticleLoadErrorCallback implements ErrorListener {
	final ArticleActivity activity;

	public ArticleLoadErrorCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		ArticleActivity.getDataLayout(this.activity).setVisibility(View.GONE);
		ArticleActivity.getLoadingView(this.activity).setVisibility(View.GONE);
		// The flag reflects connectivity at the moment of the error, not anything read from the
		// error itself.
		if (!NetworkUtils.isNetworkAvailable(this.activity)) {
			ArticleActivity.getNoDataView(this.activity).setNetworkAvailable(false);
		} else {
			ArticleActivity.getNoDataView(this.activity).setNetworkAvailable(true);
		}
	}
}
