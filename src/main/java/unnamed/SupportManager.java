/*
 * Process-wide singleton that sends posting detail, reward and vote requests through RequestQueue
 * and fans out their results. Detail outcomes go through handleDetail or notifyDetailError. Both
 * copy and then clear the pending callback list, so each registered PostingCallback hears one
 * outcome. Support counts go to every SupportResultListener through onSupportResult. Postings
 * cached by id in handleDetail give vote its starting count, so vote sees the real count only
 * after loadDetail for that id has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotRecomInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 玉米地热门帖子的详情、支持（打赏玉米币）和投票。
 * 详情回调只用一次：每次 loadDetail 前登记，结果到达后全部通知并清空。
 * 支持数变化通知给所有登记的 SupportResultListener（热门列表、详情页、支持列表）。
 */
public class SupportManager implements SupportResultListener {

	private static SupportManager instance;

	/**
	 * Notified in registration order; addListener drops null and duplicates.
	 */
	private List<SupportResultListener> listeners = new ArrayList<SupportResultListener>();
	/**
	 * Not keyed by posting id: every pending callback receives the next detail outcome to arrive,
	 * whatever id it was for.
	 */
	private List<PostingCallback> detailCallbacks = new ArrayList<PostingCallback>();
	/** 已加载的帖子详情，按帖子ID；投票时取其票数 */
	private Map<String, CornFieldHotRecomInfo.PostingEntity> postings = new HashMap<String, CornFieldHotRecomInfo.PostingEntity>();

	public static synchronized SupportManager getInstance() {
		if (instance == null) {
			instance = new SupportManager();
		}
		return instance;
	}

	public void addListener(SupportResultListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(SupportResultListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 把新的打赏数和支持人数告诉所有监听者。
	 */
	@Override
	public void onSupportResult(String id, String rewardCount, String supportCount) {
		// Iterates a copy, so a listener may remove itself inside the callback without a
		// ConcurrentModificationException.
		for (SupportResultListener listener : new ArrayList<SupportResultListener>(listeners)) {
			listener.onSupportResult(id, rewardCount, supportCount);
		}
	}

	public void updateSupport(String id, String rewardCount, String supportCount) {
		onSupportResult(id, rewardCount, supportCount);
	}

	public void addDetailCallback(PostingCallback callback) {
		if (callback != null) {
			detailCallbacks.add(callback);
		}
	}

	/**
	 * Only registers the callback; the request itself starts with loadSupport or loadDetail.
	 */
	public void fetchSupport(PostingCallback callback) {
		addDetailCallback(callback);
	}

	public void loadSupport(String id) {
		loadDetail(id);
	}

	/**
	 * 请求帖子详情 /cornfield/postdetail，Data 里的 posting 交给登记的回调。
	 */
	public void loadDetail(String id) {
		String url = CornfieldUrls.postDetailUrl(id);
		// With an empty url, every pending callback gets an error at once and no request is sent.
		if (StringUtils.isEmpty(url)) {
			notifyDetailError(new IllegalArgumentException("no id"));
			return;
		}
		RequestQueue.getInstance().add(new JsonRequest(url, null,
				new DetailResponseListener(this, id), new DetailErrorListener(this)));
	}

	void handleDetail(String id, JSONObject response) {
		try {
			JSONObject data = response.getJSONObject("Data");
			CornFieldHotRecomInfo info = new Gson().fromJson(data.toString(), CornFieldHotRecomInfo.class);
			// A Data object without a posting counts as an error, not as a success with null.
			CornFieldHotRecomInfo.PostingEntity posting = info == null ? null : info.getPosting();
			if (posting == null) {
				notifyDetailError(new IllegalStateException("no posting"));
				return;
			}
			postings.put(id, posting);
			// Copying and clearing before the calls means a callback that registers again for a
			// new loadDetail waits for the next result instead of being called now.
			List<PostingCallback> callbacks = new ArrayList<PostingCallback>(detailCallbacks);
			detailCallbacks.clear();
			for (PostingCallback callback : callbacks) {
				callback.onSuccess(posting);
			}
		} catch (Exception e) {
			// Missing Data, bad JSON or a Gson failure all end here as an error to the pending
			// callbacks.
			notifyDetailError(e);
		}
	}

	void notifyDetailError(Exception e) {
		List<PostingCallback> callbacks = new ArrayList<PostingCallback>(detailCallbacks);
		detailCallbacks.clear();
		for (PostingCallback callback : callbacks) {
			callback.onError(e);
		}
	}

	/**
	 * 用玉米币支持帖子 /cornfield/PostReward。请求期间按钮不可点并显示进度框。
	 */
	public void supportDetail(Context context, View supportView, ProgressDialogHelper progressDialog,
			String detailId, int count, TextView coinsText) {
		String url = CornfieldUrls.postRewardUrl(detailId, String.valueOf(count));
		if (StringUtils.isEmpty(url)) {
			return;
		}
		// The context must be an Activity; any other Context throws ClassCastException before the
		// button is touched.
		Activity activity = (Activity) context;
		supportView.setEnabled(false);
		progressDialog.show();
		RequestQueue.getInstance().add(new JsonRequest(url, null,
				new SupportResponseCallback(this, progressDialog, supportView, coinsText, activity, detailId),
				new SupportErrorCallback(this, progressDialog, supportView, activity)));
	}

	/**
	 * 给帖子投票 /cornfield/postvote。成功后按钮显示投票前的票数加一。
	 */
	public void vote(Activity activity, String detailId, long recomId, Button voteButton) {
		String url = CornfieldUrls.postVoteUrl(detailId);
		if (StringUtils.isEmpty(url)) {
			return;
		}
		CornFieldHotRecomInfo.PostingEntity posting = postings.get(detailId);
		// The vote count before voting comes from the cached detail, or is 0 when no detail for
		// this id was cached; a cached 41 passes 41 to VoteResponseCallback.
		long votes = posting == null ? 0 : posting.postVoteCount;
		voteButton.setEnabled(false);
		RequestQueue.getInstance().add(new JsonRequest(url, null,
				new VoteResponseCallback(this, voteButton, activity, votes, detailId),
				new VoteErrorCallback(this, voteButton, activity)));
	}

	static class DetailResponseListener implements ResponseListener<JSONObject> {
		final SupportManager owner;
		final String id;

		/**
		 * Keeps the requested id so that handleDetail can cache the posting under it.
		 */
		DetailResponseListener(SupportManager owner, String id) {
			this.owner = owner;
			this.id = id;
		}

		@Override
		public void onResponse(JSONObject response) {
			owner.handleDetail(id, response);
		}
	}

	static class DetailErrorListener implements ErrorListener {
		final SupportManager owner;

		DetailErrorListener(SupportManager owner) {
			this.owner = owner;
		}

		@Override
		public void onError(RequestError error) {
			// The RequestError is not passed on; callbacks get a generic exception.
			owner.notifyDetailError(new Exception("request failed"));
		}
	}
}
