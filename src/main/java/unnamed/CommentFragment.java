/*
 * Shows an app's comments page by page. loadData calls reload, which creates a new PagedListLoader
 * and a callback tied to it. Each page reaches onPageLoaded and is appended to the shared comments
 * list. Scrolling to the last row asks the same loader for its next page. The comment button
 * checks login, then opens SendCommentActivity for a result. The returned text goes to publish,
 * and on success its listener reloads from page one.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.appdetail.SendCommentActivity;
import com.mitanor.cornassit.main.appdetail.data.CommentInfo;
import com.mitanor.cornassit.main.appdetail.view.CustomChildListView;
import com.mitanor.cornassit.main.data.UserInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情的评论Tab：分页显示应用的评论，“写评论”打开 SendCommentActivity，
 * 发表成功后重新加载评论列表。参数 key_pkg_name 为应用包名。
 */
public class CommentFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * The request code is used both to start SendCommentActivity and to pick out its result in
	 * onActivityResult.
	 */
	private static final int REQUEST_SEND_COMMENT = 1;

	private String packageName;
	private CustomChildListView listView;
	private View emptyView;
	private CommentListAdapter adapter;
	/**
	 * Grows by one page at a time and is handed whole to the adapter after each page; reload
	 * empties it.
	 */
	private List<CommentInfo> comments = new ArrayList<CommentInfo>();
	/**
	 * Replaced on every reload. onPageLoaded compares against it, so pages from an older loader
	 * are dropped.
	 */
	private PagedListLoader<CommentInfo> loader;
	private PagedLoadCallback<CommentInfo> loadCallback;
	/**
	 * Set by loadData, so isLoaded reports that loading has started at least once.
	 */
	private boolean loaded = false;

	public CommentFragment() {
		super("");
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle args = getArguments();
		if (args != null) {
			// Stays null when the fragment has no arguments, and the URL builders then receive
			// null.
			packageName = args.getString("key_pkg_name");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.appdetail_tab_comment, container, false);
		listView = (CustomChildListView) view.findViewById(R.id.custom_child_view);
		emptyView = view.findViewById(R.id.tv_empty);
		view.findViewById(R.id.btn_comment).setOnClickListener(this);
		adapter = new CommentListAdapter(getActivity(), ImageLoader.getInstance(), false, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void loadData() {
		loaded = true;
		reload();
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * 从第一页重新加载评论（已显示的评论在新的一页到达时被替换）
	 */
	void reload() {
		// Emptied first, so the first page from the new loader starts a fresh list.
		comments.clear();
		loader = new PagedListLoader<CommentInfo>();
		loader.setListUrl(UrlBuilder.getCommentListPath(packageName));
		// The callback keeps this loader, so its results can be told apart from those of a later
		// reload.
		loadCallback = new CommentPageCallback(this, loader);
		loader.loadPage(CommentInfo.class, loadCallback);
	}

	void onPageLoaded(PagedListLoader<CommentInfo> pageLoader, List<CommentInfo> data) {
		// 只接收当前加载器的结果，重新加载前的旧请求被丢弃
		if (pageLoader != loader || getView() == null) {
			return;
		}
		// Null comes from a failed page. The list is still redrawn as it is, and the empty view
		// shows if nothing has loaded.
		if (data != null) {
			comments.addAll(data);
		}
		adapter.setComments(comments);
		emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_comment) {
			// 未登录时转到登录界面
			if (AccountManager.getHandler().ensureLogin(getActivity())) {
				startActivityForResult(new Intent(getActivity(), SendCommentActivity.class), REQUEST_SEND_COMMENT);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SendCommentActivity 以结果码 1 返回输入的评论
		if (requestCode == REQUEST_SEND_COMMENT && resultCode == 1 && data != null) {
			publish(data.getStringExtra("extra_content"));
		}
	}

	/**
	 * 发表评论，成功后重新加载列表
	 */
	void publish(String content) {
		UserInfo userInfo = AccountManager.getHandler().getUserInfo();
		String url = UrlBuilder.getAddCommentUrl(packageName, userInfo.userID, content);
		// When the builder returns an empty URL, no request is sent.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		CommentAddListener listener = new CommentAddListener(this);
		RequestQueue.getInstance().add(new JsonRequest(url, null, listener, listener));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到最后一条时加载下一页
		if (loader != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& loader.canLoadMore()) {
			// Example: firstVisibleItem 10 and visibleItemCount 5 with totalItemCount 15 gives 15
			// >= 15, so the next page is requested. The totalItemCount > 0 check keeps an empty
			// list from triggering this.
			loader.loadPage(CommentInfo.class, loadCallback);
		}
	}

	/**
	 * 评论分页加载的结果
	 */
	static class CommentPageCallback implements PagedLoadCallback<CommentInfo> {
		final CommentFragment fragment;
		final PagedListLoader<CommentInfo> loader;

		CommentPageCallback(CommentFragment fragment, PagedListLoader<CommentInfo> loader) {
			this.fragment = fragment;
			this.loader = loader;
		}

		@Override
		public void onError() {
			// A failure is reported as a null page, so the empty view is still updated.
			fragment.onPageLoaded(loader, null);
		}

		@Override
		public void onLoaded(List<CommentInfo> data) {
			fragment.onPageLoaded(loader, data);
		}
	}

	/**
	 * 发表评论的返回：ResultCode 为 1 时成功
	 */
	static class CommentAddListener implements ResponseListener<JSONObject>, ErrorListener {
		final CommentFragment fragment;

		CommentAddListener(CommentFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(JSONObject response) {
			if (response != null && response.optInt("ResultCode") == 1) {
				AppUtil.showToast(R.string.common_comment_success);
				// The reload is skipped once the fragment's view is gone.
				if (fragment.getView() != null) {
					fragment.reload();
				}
			} else {
				AppUtil.showToast(R.string.common_network_error);
			}
		}

		@Override
		public void onError(RequestError error) {
			AppUtil.showToast(R.string.common_network_error);
		}
	}
}
