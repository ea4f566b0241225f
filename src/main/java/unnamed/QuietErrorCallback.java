/*
 * Error listener for article-screen requests. It returns at once, so a failed request changes
 * nothing on screen.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class QuietErrorCallback implements ErrorListener {
	final ArticleActivity activity;

	public QuietErrorCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		return;
	}
}
