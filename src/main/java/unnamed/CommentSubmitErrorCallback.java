package unnamed;

import com.mitanor.cornassit.main.cornfield.ArticleActivity;

public class CommentSubmitErrorCallback implements ErrorListener {
	final ArticleActivity activity;

	public CommentSubmitErrorCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		// The progress dialog is closed on failure too, before the failure toast.
		ArticleActivity.invokeDismissProgress(this.activity);
		AppUtil.showToast("发送失败");
	}
}
