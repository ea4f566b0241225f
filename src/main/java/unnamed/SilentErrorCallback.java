package unnamed;

import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class SilentErrorCallback implements ErrorListener {
	final ArticleActivity activity;

	public SilentErrorCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		// Failure is ignored, with no message and no change of state.
		return;
	}
}
