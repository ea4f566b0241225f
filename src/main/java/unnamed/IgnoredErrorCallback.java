/*
 * Error listener for article-screen requests. It returns at once, so a failed request leaves the
 * screen unchanged.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class IgnoredErrorCallback implements ErrorListener {
	final ArticleActivity activity;

	public IgnoredErrorCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		return;
	}
}
