/*
 * Shows a paged list of subjects for the module named in the launch intent. onCreate reads the
 * title and module id, sets the loader's URL from the module, and starts the first load.
 * loadSubjects either shows the no-network panel or asks SubjectLoader to load SubjectInfo items
 * through a SubjectLoadCallback bound to this activity. The static accessors give other classes
 * the adapter, the subject list and the no-data views. List scrolls reach this activity through
 * PageScrollListener; when the last row is shown and scrolling stops, loadSubjects runs again to
 * fetch more.
 */
package com.mitanor.cornassit.main.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.discovery.data.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.PagedLoadCallback;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.PageScrollListener;
import unnamed.StringUtils;
import unnamed.SubjectListAdapter;
import unnamed.SubjectLoadCallback;
import unnamed.SubjectLoader;
import unnamed.SubjectRetryClickListener;
import unnamed.UrlUtils;

/**
 * 专题列表发现
 * 
 * 
 */
public class SubjectActivity extends BaseFragmentActivity implements
		AbsListView.OnScrollListener {

	private String title;
	private String moduleId;
	private CommonActivityHeaderView header;
	private ListView listView;
	private View contentContainer;
	private View noDataLayout;
	private TextView noDataText;
	private View refreshButton;
	private View networkSettingButton;
	private SubjectListAdapter listAdapter;
	/**
	 * The same list object is given to the adapter, so items added to it appear once the adapter
	 * is refreshed.
	 */
	private List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
	private SubjectLoader<SubjectInfo> subjectLoader = new SubjectLoader<SubjectInfo>();
	/**
	 * Stays -1 until the first onScroll call, so a scroll stop before then cannot trigger a load.
	 */
	private int lastVisibleItem = -1;
	private int headerCount = 0;
	private PageScrollListener pageScrollListener = new PageScrollListener();//做页面滑动事件处理
	private PagedLoadCallback<SubjectInfo> loadCallback = new SubjectLoadCallback(this);

	public static SubjectListAdapter getListAdapter(SubjectActivity activity) {
		return activity.listAdapter;
	}

	public static List getSubjects(SubjectActivity activity) {
		return activity.subjects;
	}

	public static View getContentContainer(SubjectActivity activity) {
		return activity.contentContainer;
	}

	public static View getNoDataLayout(SubjectActivity activity) {
		return activity.noDataLayout;
	}

	public static View getNetworkSettingButton(SubjectActivity activity) {
		return activity.networkSettingButton;
	}

	public static TextView getNoDataText(SubjectActivity activity) {
		return activity.noDataText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved title is read, then the bundle is cleared before super.onCreate, so super
		// receives an empty bundle. If the intent has extras, their title then replaces the saved
		// one, even when it is null.
		if (savedInstanceState != null) {//恢复之前保存的标题
			title = savedInstanceState.getString("extra_title");
			savedInstanceState.clear();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("extra_title");
			moduleId = bundle.getString("extra_module_id");
		}
		initViews();
		// The URL is set after initViews and before the first load, which needs it.
		subjectLoader.setUrl(UrlUtils.buildSubjectUrl(moduleId));
		loadSubjects();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("extra_title", title);
		super.onSaveInstanceState(outState);
	}

	/**
	 * As a field initializer this runs before onCreate, so initViews can attach it. Both retry
	 * buttons share this one listener.
	 */
	private View.OnClickListener retryClickListener = new SubjectRetryClickListener(this);

	private void initViews() {
		header = (CommonActivityHeaderView) findViewById(R.id.header);
		if (!StringUtils.isEmpty(title)) {
			header.setTitle(title);
		} else {
			header.setTitleResource(R.string.special_subject);
		}

		contentContainer = findViewById(R.id.container);
		noDataLayout = findViewById(R.id.layout_no_data);
		networkSettingButton = noDataLayout
				.findViewById(R.id.btn_setting_network);
		networkSettingButton.setOnClickListener(retryClickListener);
		refreshButton = noDataLayout.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(retryClickListener);
		noDataText = (TextView) noDataLayout.findViewById(R.id.tv_info);

		ImageLoader networkMonitor = ImageLoader.getInstance();
		networkMonitor.addListener(pageScrollListener);
		listView = (ListView) findViewById(R.id.listView);
		View emptyHeader = new View(this);
		// An empty header row shifts adapter positions; with just this header, headerCount is 1.
		listView.addHeaderView(emptyHeader);
		headerCount = listView.getHeaderViewsCount();

		listAdapter = new SubjectListAdapter(this, networkMonitor, subjects);
		listView.setAdapter(listAdapter);
		// The page scroll listener receives list scrolls, forwards them to this activity and is
		// also registered with the ImageLoader.
		listView.setOnScrollListener(pageScrollListener);
		listView.setOnItemClickListener(listAdapter);
		pageScrollListener.setOnScrollListener(this);
	}

	public static void reloadData(SubjectActivity activity) {
		activity.loadSubjects();
	}

	private void loadSubjects() {
		// Without network the content is hidden, the no-data panel shows the network message, and
		// nothing is requested.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			contentContainer.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
			networkSettingButton.setVisibility(View.VISIBLE);
			noDataText.setText(R.string.no_data_notice_network_unavailable);
		} else {
			subjectLoader.load(SubjectInfo.class, loadCallback);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with firstVisibleItem 3 and 5 rows visible, lastVisibleItem is 7.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 10 subjects and headerCount 1, a load fires when row 10 is visible and scrolling
		// goes idle. The second check stops an empty list (last row 0, which is less than 1) from
		// firing a load.
		if (lastVisibleItem == listAdapter.getCount() + headerCount - 1
				&& lastVisibleItem >= headerCount
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			loadSubjects();
		}
	}
}
