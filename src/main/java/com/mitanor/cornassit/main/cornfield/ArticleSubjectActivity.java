/*
 * Shows one subject as a scrolling list of corn-field entries under a cover header. The subject id
 * and title come from the intent. The subject object comes from the static presetSubject, which
 * the caller must set before starting the activity. onCreate builds the views, points the loader
 * at the topic URL and requests the first page. Later pages load when scrolling stops at the end.
 * The list callback fills the subjects list and passes topic JSON to applyTopicJson, which sets
 * the cover image and the collect icon. toggleCollect sends the collect or uncollect request, and
 * its callback writes the result back through setCollected.
 */
package com.mitanor.cornassit.main.cornfield;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectResultCallback;
import unnamed.CompositeScrollListener;
import unnamed.CornFieldAdapter;
import unnamed.CornfieldUrls;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.PagedLoadCallback;
import unnamed.SubjectActionClickListener;
import unnamed.SubjectCollectCallback;
import unnamed.SubjectDataLoader;
import unnamed.SubjectListCallback;
import unnamed.SubjectShareClickListener;
import unnamed.TopicApi;

public class ArticleSubjectActivity extends BaseFragmentActivity implements
		AbsListView.OnScrollListener {
	private String subjectId;
	private String title;
	private CommonActivityHeaderView headerView;
	private CompositeScrollListener scrollHelper = new CompositeScrollListener();
	private int lastVisiblePosition = -1;
	private int page = 1;
	private CornFieldAdapter adapter;
	private List<CornFieldInfo> subjects = new ArrayList<CornFieldInfo>();
	private View loadingView;
	private SubjectDataLoader loader = new SubjectDataLoader(this, null);
	private ListView listView;
	private View coverHeaderView;
	private CornFieldInfo subject;
	/**
	 * Set right after the first loadPage call, so only that first call shows the full-screen
	 * loading view; later pages load without it.
	 */
	private boolean dataLoaded = false;
	private View dataView;
	private CommonNoDataView noDataView;
	private boolean collected = false;
	private PagedLoadCallback<CornFieldInfo> loadCallback = new SubjectListCallback(
			this);
	private CollectResultCallback collectCallback = new SubjectCollectCallback(
			this);
	/**
	 * Read once in onCreate; null leaves the topic URL without an item id and makes toggleCollect
	 * do nothing.
	 */
	public static CornFieldInfo presetSubject;

	// Accessors used by the helper callbacks.
	public static CommonActivityHeaderView getHeaderView(
			ArticleSubjectActivity activity) {
		return activity.headerView;
	}

	public static CornFieldAdapter getAdapter(ArticleSubjectActivity activity) {
		return activity.adapter;
	}

	public static CommonNoDataView getNoDataView(
			ArticleSubjectActivity activity) {
		return activity.noDataView;
	}

	public static View getDataView(ArticleSubjectActivity activity) {
		return activity.dataView;
	}

	public static View getLoadingView(ArticleSubjectActivity activity) {
		return activity.loadingView;
	}

	public static List getSubjects(ArticleSubjectActivity activity) {
		return activity.subjects;
	}

	public static CornFieldInfo getSubject(ArticleSubjectActivity activity) {
		return activity.subject;
	}

	public static void setCollected(ArticleSubjectActivity activity,
			boolean collected) {
		activity.collected = collected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing the bundle means super.onCreate gets no saved entries, so a recreated activity
		// starts fresh instead of restoring its old views or fragments.
		if (savedInstanceState != null) {
			savedInstanceState.clear();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cornfield_article_subject);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			subjectId = bundle.getString("extra_id");
			title = bundle.getString("extra_title");
		}
		subject = presetSubject;

		headerView = (CommonActivityHeaderView) findViewById(R.id.header);
		headerView.setTitle(title != null ? title : "");

		dataView = findViewById(R.id.layout_data);
		noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
		noDataView.setOnRetryListener(new SubjectActionClickListener(this));

		loadingView = findViewById(R.id.layout_loading);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.bindScrollListener(scrollHelper);

		listView = (ListView) findViewById(R.id.listview);
		// Scales fling speed to 0.8 of the default, so flings travel less far.
		listView.setVelocityScale(0.8f);
		coverHeaderView = LayoutInflater.from(this).inflate(
				R.layout.article_subject_header, listView, false);
		// The header takes list position 0, so every adapter row sits one position lower.
		// onScrollStateChanged allows for this offset.
		listView.addHeaderView(coverHeaderView);

		adapter = new CornFieldAdapter(this, imageLoader, subjects, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollHelper);
		scrollHelper.addListener(this);

		// The item id is passed only when presetSubject was set, e.g. topicUrl(id, null) when it
		// was not.
		loader.setListUrl(CornfieldUrls.topicUrl(subjectId,
				subject != null ? subject.getItemId() : null));
		loadPage();
		dataLoaded = true;
	}

	public static void loadPageOf(ArticleSubjectActivity activity) {
		activity.loadPage();
	}

	private void loadPage() {
		// Without network, the data area is hidden and the no-data view shows its offline state.
		// Its retry listener can call loadPage again through loadPageOf.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			dataView.setVisibility(View.INVISIBLE);
			noDataView.setNetworkAvailable(false);
		} else {
			if (!dataLoaded) {
				loadingView.setVisibility(View.VISIBLE);
			}
			loader.loadPage(CornFieldInfo.class, loadCallback);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * With the header at position 0 and page at 1, the target is adapter.getCount(). For example,
	 * 10 entries fill positions 1 to 10, and a stop with position 10 visible loads the next page.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load the next page once scrolling stops on the last item.
		if (lastVisiblePosition == adapter.getCount() + page - 1
				&& lastVisiblePosition >= page) {
			if (scrollState == SCROLL_STATE_IDLE) {
				loadPage();
			}
		}
	}

	public static void toggleCollectOf(ArticleSubjectActivity activity) {
		activity.toggleCollect();
	}

	private void toggleCollect() {
		if (subject != null) {
			// Action 2 when already collected, 1 otherwise.
			TopicApi.collect(this, 1, collected ? 2 : 1,
					subject.getItemId(), collectCallback);
		}
	}

	public static void applyTopicJsonOf(ArticleSubjectActivity activity,
			JSONObject json) throws JSONException {
		activity.applyTopicJson(json);
	}

	private void applyTopicJson(JSONObject json) throws JSONException {
		// A missing "isCollected" key keeps the previous collected value, and the header icon is
		// still refreshed to match it.
		if (json.has("topic")) {
			JSONObject subjectJson = json.getJSONObject("topic");
			if (subjectJson != null) {
				ArticleSubjectCoverView coverView = (ArticleSubjectCoverView) coverHeaderView
						.findViewById(R.id.iv_cover);

				if (subjectJson.has("imgUrl")) {
					String coverUrl = subjectJson.getString("imgUrl");
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(coverUrl, coverView,
							imageLoader.getDefaultOptions(), null);
				}

				if (subjectJson.has("isCollected")) {
					collected = subjectJson.getBoolean("isCollected");
				}
				// The selected icon shows the collected state, the normal icon the uncollected
				// state.
				headerView
						.setRightIcon(collected ? R.drawable.common_header_collect_selected
								: R.drawable.common_header_collect_normal);

				headerView.setRightIconClickListener(new SubjectShareClickListener(
						this));
			}
		}
	}
}
