/*
 * Loads and publishes the comments for one app id. localLoader pages through the comment list, and
 * its results reach CommentLoadListener, which fills the comments list and passes it to the
 * adapter. After a successful publish, loadLocalThenRemote starts a new loader. When that loader's
 * first result arrives, CommentLoadListener clears the list and makes the new loader the local
 * one. The progress dialog is created by showProgress and cleared by CommentDismissListener. A
 * static observer list, shared by all instances, is told about new comment counts.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentController implements View.OnClickListener {
	
	/**
	 * Accumulates all pages loaded so far. CommentLoadListener appends to it and clears it on a
	 * refresh.
	 */
	List<CommentInfo> comments = new ArrayList<CommentInfo>();
	Activity activity;
	String appId;
	PagedListLoader<CommentInfo> localLoader = new PagedListLoader<CommentInfo>();
	/**
	 * Not null only while a refresh is running. CommentLoadListener checks it to tell a refresh
	 * from a normal next page.
	 */
	PagedListLoader<CommentInfo> remoteLoader;
	ProgressDialogHelper progressDialog;
	CommentListAdapter commentAdapter;
	View emptyView;
	EditText inputEdit;
	private View publishButton;
	
	/**
	 * Static, so observers registered by one screen are notified by a publish from any controller.
	 * Observers stay in the list until removeObserver is called.
	 */
	private static List<CommentObserver> observers = new ArrayList<CommentObserver>();

	public static void addObserver(CommentObserver observer) {
	    observers.add(observer);
	}

	public static void removeObserver(CommentObserver observer) {
	    observers.remove(observer);
	}

	public CommentController(Activity activity, String appId, CommentListAdapter commentAdapter, View emptyView) {
		this.activity = activity;
		this.appId = appId;
		this.commentAdapter = commentAdapter;
		this.emptyView = emptyView;
		inputEdit = (EditText)activity.findViewById(R.id.et_publish);
		publishButton = activity.findViewById(R.id.btn_publish);
		publishButton.setOnClickListener(this);
		
		// The publish button and the loader URL are set up here, so constructing the controller is
		// enough before calling loadComments.
		localLoader.setListUrl(CornfieldUrls.postCommentListUrl(this.appId));
	}

	public void loadComments() {
		localLoader.loadPage(CommentInfo.class, loadListener);
	}

	final void loadLocalThenRemote() {
		remoteLoader = new PagedListLoader<CommentInfo>();
		remoteLoader.setListUrl(CornfieldUrls.postCommentListUrl(appId));
		// When loadPage returns false, the dialog is dismissed here at once instead of waiting for
		// loadListener.
		if (!remoteLoader.loadPage(CommentInfo.class, loadListener)) {
			dismissProgress();
		}
	}

	private PagedLoadCallback<CommentInfo> loadListener = new CommentLoadListener(this);

		private DismissListener dismissListener = new CommentDismissListener(this);

		private void showProgress() {
			// Only one dialog exists at a time. The field returns to null only through
			// dismissListener, which makes a new dialog possible on the next call.
			if (progressDialog == null) {
				progressDialog = new ProgressDialogHelper(activity);
				progressDialog.setListener(dismissListener);
				progressDialog.show();
			}
		}

		final void dismissProgress() {
			ProgressDialogHelper dialog = progressDialog;
			if (dialog != null) {
				dialog.cancel();
			}
		}

		private void publish(String text) {
			if (StringUtils.isEmpty(text)) {
				return;
			}
			// Only the space character is removed, and only for this check. A text of "  " is
			// rejected, but "a b" is sent with its space kept.
			String ctt = text.replace(" ", "");
			if (StringUtils.isEmpty(ctt)) {
				return;
			}
			String url = CornfieldUrls.addPostCommentUrl(appId,
					text);
			if (StringUtils.isEmpty(url)) {
				return;
			}

			// The dialog stays open across the request. CommentPublishCallback leaves it open
			// while the list reloads, and both callbacks close it on failure.
			showProgress();
			JsonRequest req = new JsonRequest(url, null,
					new CommentPublishCallback(this),
					new CommentPublishErrorCallback(this));
			RequestQueue queue = RequestQueue.getInstance();
			queue.add(req);
		}
		
		public static void notifyObservers(String appId, String commentCount) {
			for(CommentObserver observer : observers) {
				observer.onCommentCountChanged(appId, commentCount);
			}
		}
		
		//----------- View OnClick callbacks -----------//

		private void publishFromInput() {
			// The text is published only when ensureLogin returns true. Otherwise the input is
			// left as it is.
			boolean loggedIn = AccountManager.getHandler().ensureLogin(activity);
			if (loggedIn) {
				EditText edit = inputEdit;
				publish(edit.getText().toString());
			}
		}

		@Override
		public void onClick(View v) {
			if (v == publishButton) {
				AnalyticsManager.getInstance().recordClick("mBtnPublish", "");
				publishFromInput();
			}
		}

	
}
