/*
 * Shows the comment thread of one article as a paged list and lets a logged-in user post a new
 * comment. onCreate reads the article id from the intent, points the loader at that article's
 * comment-list URL, builds the views and requests the first page. After that, scrolling to the
 * last row and stopping requests the next page through the same loader and callback. Posting sends
 * a JSON request while a progress dialog is up. The load, post, error and dismiss callbacks are
 * separate classes that reach this activity's private state only through the public static
 * accessors.
 */
package com.mitanor.cornassit.main.cornfield;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.CommentClickListener;
import unnamed.CommentDismissCallback;
import unnamed.CommentErrorCallback;
import unnamed.CommentListAdapter;
import unnamed.CommentListCallback;
import unnamed.CommentPostCallback;
import unnamed.CommentScreenPraiseListener;
import unnamed.CompositeScrollListener;
import unnamed.CornfieldUrls;
import unnamed.DismissListener;
import unnamed.ImageLoader;
import unnamed.JsonRequest;
import unnamed.PagedListLoader;
import unnamed.PagedLoadCallback;
import unnamed.ProgressDialogHelper;
import unnamed.RequestQueue;
import unnamed.StringUtils;

public class ArticleCommentActivity extends BaseFragmentActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Index of the last row on screen, updated by onScroll. It stays -1 until the list first
	 * reports a scroll.
	 */
	private int lastVisiblePosition = -1;
	private int page = 1;
	private View loadingView;
	private ListView listView;
	private CommonActivityHeaderView headerView;
	private List<CommentInfo> comments = new ArrayList<CommentInfo>();
	private CommentListAdapter adapter;
	private String articleId;
	private CompositeScrollListener scrollHelper = new CompositeScrollListener();
	/**
	 * Holds the loader for normal paging. setLoader lets a callback swap it out, and later
	 * scroll-triggered loads then go through the replacement.
	 */
	private PagedListLoader<CommentInfo> loader = new PagedListLoader<CommentInfo>();
	private CommentClickListener adapterListener = new CommentScreenPraiseListener(
			this);
	private PagedLoadCallback<CommentInfo> loadCallback = new CommentListCallback(
			this);
	private ProgressDialogHelper progressDialog;
	/**
	 * Created fresh by fetchCommentList, so a reload does not reuse the paging loader above.
	 */
	private PagedListLoader<CommentInfo> commentLoader;
	private EditText publishEditText;
	private View publishButton;
	private DismissListener progressDismissListener = new CommentDismissCallback(this);

	// Accessors used by the helper callbacks.
	public static List getComments(ArticleCommentActivity activity) {
		return activity.comments;
	}

	public static CommentListAdapter getAdapter(ArticleCommentActivity activity) {
		return activity.adapter;
	}

	public static void setProgressDialog(ArticleCommentActivity activity,
			ProgressDialogHelper progressDialog) {
		activity.progressDialog = progressDialog;
	}

	public static void setLoader(ArticleCommentActivity activity,
			PagedListLoader loader) {
		activity.loader = loader;
	}

	public static void setCommentLoader(ArticleCommentActivity activity,
			PagedListLoader commentLoader) {
		activity.commentLoader = commentLoader;
	}

	public static PagedListLoader getCommentLoader(
			ArticleCommentActivity activity) {
		return activity.commentLoader;
	}

	public static String getArticleId(ArticleCommentActivity activity) {
		return activity.articleId;
	}

	public static View getLoadingView(ArticleCommentActivity activity) {
		return activity.loadingView;
	}

	public static EditText getPublishEditText(ArticleCommentActivity activity) {
		return activity.publishEditText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_comment);

		// With no extras, articleId stays null and the list and post URLs are built from null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			articleId = bundle.getString("extra_article_id");
		}

		// The URL must be set before loadComments runs at the end of onCreate, since that first
		// load uses it.
		loader.setListUrl(CornfieldUrls.commentListUrl(articleId));

		initViews();

		loadComments();
	}

	private void initViews() {
		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(R.string.article_comment);

		loadingView = findViewById(R.id.layout_loading);
		loadingView.setVisibility(View.VISIBLE);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The image loader and this activity share one composite scroll listener, because a
		// ListView accepts only one OnScrollListener.
		imageLoader.bindScrollListener(scrollHelper);

		listView = (ListView) findViewById(R.id.listview);
		adapter = new CommentListAdapter(this, imageLoader, true,
				adapterListener);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollHelper);
		scrollHelper.addListener(this);

		publishEditText = (EditText) findViewById(R.id.et_publish);
		publishEditText.requestFocus();
		publishButton = findViewById(R.id.btn_publish);
		publishButton.setOnClickListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with firstVisibleItem 15 and 5 rows visible, the last visible index is 19.
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * Loading needs three things: the last visible index equals the final adapter index, it is at
	 * least page (1), and scrolling has gone idle. With 20 comments and row 19 showing, 19 == 20 -
	 * 1 and 19 >= 1, so the next page loads. With a single comment, index 0 is below 1 and nothing
	 * loads.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load the next page once scrolling stops on the last item.
		if (lastVisiblePosition == adapter.getCount() - 1
				&& lastVisiblePosition >= page) {
			if (scrollState == SCROLL_STATE_IDLE) {
				loadComments();
			}
		}
	}

	private void loadComments() {
		loader.loadPage(CommentInfo.class, loadCallback);
	}

	public static void triggerLoadComments(ArticleCommentActivity activity) {
		activity.fetchCommentList();
	}

	private void fetchCommentList() {
		// Builds a new loader with the same comment-list URL and hands results to the same
		// loadCallback.
		commentLoader = new PagedListLoader<CommentInfo>();
		commentLoader.setListUrl(CornfieldUrls.commentListUrl(articleId));
		// loadPage returning false means no load is under way, so the dialog that showProgress may
		// have opened is closed here instead of waiting for a callback.
		if (!commentLoader.loadPage(CommentInfo.class, loadCallback)) {
			dismissProgress();
		}
	}

	private void showProgress() {
		// A dialog is shown only while progressDialog is null. dismissProgress cancels it without clearing the
		// field, so another dialog appears only after setProgressDialog resets it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialogHelper(this);
			progressDialog.setListener(progressDismissListener);
			progressDialog.show();
		}
	}

	public static void dismissProgressOf(ArticleCommentActivity activity) {
		activity.dismissProgress();
	}

	/**
	 * Cancelling fires the dismiss listener set in showProgress.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void sendComment(String comment) {
		// The second test rejects text made only of spaces, since removing them leaves an empty
		// string. Tabs and newlines are not stripped.
		if (!StringUtils.isEmpty(comment)
				&& !StringUtils.isEmpty(comment.replace(" ", ""))) {
			String url = CornfieldUrls.addCommentUrl(articleId, comment);
			// An empty URL stops the post before any dialog or request is created.
			if (!StringUtils.isEmpty(url)) {
				showProgress();
				JsonRequest json = new JsonRequest(url, null,
						new CommentPostCallback(this),
						new CommentErrorCallback(this));
				RequestQueue.getInstance().add(json);
			}
		}
	}

	private void publishComment() {
		// The comment is sent only when ensureLogin reports true; otherwise the text stays in the
		// box.
		if (AccountManager.getHandler().ensureLogin(this)) {
			sendComment(publishEditText.getText().toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == publishButton) {
			publishComment();
		}
	}
}
