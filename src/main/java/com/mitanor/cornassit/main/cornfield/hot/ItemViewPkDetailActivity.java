/*
 * Shows a comment screen for a two-sided vote item passed in the intent extra "extra_info".
 * onCreate reads the item and sets the header's collect icon, then initViews wires the list, the
 * image loader and a shared scroll listener. initHeadView builds a list header with the title, end
 * time, vote split and the two icons, then attaches the comment adapter and loads the first batch
 * of comments. Scroll callbacks track the last visible row and ask for more comments once the list
 * stops at the bottom. Icon taps record an analytics click and open either an app detail screen or
 * another detail screen.
 */
package com.mitanor.cornassit.main.cornfield.hot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.CommonNoDataView;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.cornfield.data.bean.ArticleEntity;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo.PkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.CollectResultCallback;
import unnamed.CommentController;
import unnamed.CommentListAdapter;
import unnamed.CompositeScrollListener;
import unnamed.DisplayOptions;
import unnamed.ImageLoader;
import unnamed.PkDetailCollectListener;
import unnamed.PkDetailEmptyClickListener;
import unnamed.PkDetailHeaderClickListener;
import unnamed.TopicApi;

public class ItemViewPkDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Formats the end time shown in the list header; because it is static, one instance is shared
	 * by every instance of this screen.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	private CommonActivityHeaderView header;

	private CornFieldHotInfo info;
	private CommonNoDataView noDataView;
	private View loadingView;
	private ListView listView;
	private View headView;

	private View layoutAppPk;
	private View layoutOtherPk;

	private CommentListAdapter adapter;
	private CommentController commentLoader;

	/**
	 * Stays -1 until the first onScroll call, so the load-more check cannot match before the list
	 * has reported its visible range.
	 */
	private int lastVisibleItem = -1;
	/**
	 * Stays 1 in this class; the load-more check uses it as the offset for the single header row.
	 */
	private int page = 1;
	private CompositeScrollListener scrollListener = new CompositeScrollListener();

	private ImageLoader imageLoader;
	private DisplayOptions appIconOptions;
	private DisplayOptions otherIconOptions;

	/**
	 * These are set only when pkbaselist holds exactly two entries; otherwise they stay null, and
	 * openApp and openDetail then do nothing.
	 */
	private PkInfo firstPk;
	private PkInfo secondPk;

	protected ArticleEntity article = null;

	private CollectResultCallback collectCallback = new PkDetailCollectListener(
			this);

	// Accessors used by the listener classes.
	public static CommonActivityHeaderView getHeader(
			ItemViewPkDetailActivity activity) {
		return activity.header;
	}

	public static CornFieldHotInfo getInfo(ItemViewPkDetailActivity activity) {
		return activity.info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cornfield_hot_itemview_pk_comment_activity);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			info = (CornFieldHotInfo) bundle
					.getSerializable("extra_info");
		}

		header = (CommonActivityHeaderView) findViewById(R.id.header);

		header.setTitle("评论");

		// With no info, the header keeps its default right icon and gets no click listener, and
		// initHeadView builds nothing.
		if (info != null) {
			header.setRightIcon(info.isCollected ? R.drawable.common_header_collect_selected
					: R.drawable.common_header_collect_normal);
			header.setRightIconClickListener(new PkDetailHeaderClickListener(
					this));
		}

		initViews();
	}

	private void initViews() {

		noDataView = (CommonNoDataView) findViewById(R.id.layout_no_data);
		noDataView.setOnRetryListener(new PkDetailEmptyClickListener(this));

		loadingView = findViewById(R.id.layout_loading);

		listView = (ListView) findViewById(R.id.listview);
		listView.setVelocityScale(0.8f);

		imageLoader = ImageLoader.getInstance();
		// One CompositeScrollListener is registered with the image loader and also set as the
		// list's scroll listener, and this activity is added to it, so list scroll events reach
		// this activity through it.
		imageLoader.addScrollListener(scrollListener);

		appIconOptions = imageLoader.getAppIconOptions();
		otherIconOptions = imageLoader.getOtherIconOptions();

		listView.setOnScrollListener(scrollListener);
		scrollListener.addListener(this);

		initHeadView();
	}

	private void initHeadView() {
		if (info != null) {

			// Inflating with the list as parent but without attaching gives list-row layout
			// params; the view is attached later by addHeaderView.
			headView = LayoutInflater.from(this).inflate(
					R.layout.cornfield_hot_itemview_pk_comment_activity_head,
					listView, false);

			TextView tvTitle = (TextView) headView.findViewById(R.id.tv_title);
			tvTitle.setText(info.title != null ? info.title : "");

			TextView tvTime = (TextView) headView.findViewById(R.id.tv_time);

			TextView voteTxt = (TextView) headView
					.findViewById(R.id.tv_vote_count);
			PkPrecentView votePrecentView = (PkPrecentView) headView
					.findViewById(R.id.common_precent);

			ImageView appIconFir = (ImageView) headView
					.findViewById(R.id.iv_app_fir);
			ImageView appIconSec = (ImageView) headView
					.findViewById(R.id.iv_app_sec);

			appIconFir.setOnClickListener(this);
			appIconSec.setOnClickListener(this);

			ImageView otherIconFir = (ImageView) headView
					.findViewById(R.id.iv_other_fir);
			ImageView otherIconSec = (ImageView) headView
					.findViewById(R.id.iv_other_sec);

			otherIconFir.setOnClickListener(this);
			otherIconSec.setOnClickListener(this);

			layoutAppPk = headView.findViewById(R.id.layout_app_pk);
			layoutOtherPk = headView.findViewById(R.id.layout_other_pk);

			// Date reads pkEndTime as milliseconds since the epoch.
			tvTime.setText(timeFormat.format(new Date(info.pkEndTime)));

			List<PkInfo> pkList = info.pkbaselist;
			// Any count other than two, or a null entry, returns here: no header is added, no
			// adapter is set and no comments load, so adapter stays null and the scroll check
			// never fires.
			if (pkList == null || pkList.size() != 2) {
				return;
			}
			firstPk = pkList.get(0);
			secondPk = pkList.get(1);
			if (firstPk == null || secondPk == null) {
				return;
			}
			Long firstVoteL = firstPk.voteCount;
			Long secondVoteL = secondPk.voteCount;
			// The percent view gets both raw counts and the label shows their sum, so 30 and 70
			// give "100".
			votePrecentView.setPercent(firstVoteL.longValue(),
					secondVoteL.longValue());

			voteTxt.setText(String.valueOf(firstVoteL.longValue()
					+ secondVoteL.longValue()));

			// PK_TYPE_APP shows app icons, which open app detail. PK_TYPE_OTHER shows other icons, which open
			// the detail screen. Any other type leaves both layouts as inflated.
			if (info.pkType == CornFieldHotInfo.PK_TYPE_APP) {
				showPkIcons(View.VISIBLE, View.GONE, firstPk, secondPk,
						appIconFir, appIconSec, appIconOptions);
			} else if (info.pkType == CornFieldHotInfo.PK_TYPE_OTHER) {
				showPkIcons(View.GONE, View.VISIBLE, firstPk, secondPk,
						otherIconFir, otherIconSec, otherIconOptions);
			}

			// The header sits at position 0, so comment rows start at position 1.
			listView.addHeaderView(headView);
			adapter = new CommentListAdapter(this, imageLoader, false, null);
			listView.setAdapter(adapter);

			findViewById(R.id.layout_send).setVisibility(View.VISIBLE);

			// The loader is keyed by the item id as a string and fills the adapter while using
			// loadingView; this call fetches the first batch, and later calls come from
			// onScrollStateChanged.
			commentLoader = new CommentController(this,
					info != null ? String.valueOf(info.id) : "", adapter,
					loadingView);
			commentLoader.loadComments();
		}
	}

	/**
	 * Shows one of the two icon layouts and loads both item icons into the views chosen by the
	 * caller, using the caller's display options.
	 */
	private void showPkIcons(int appVisibility, int otherVisibility,
			PkInfo pk1, PkInfo pk2, ImageView iconFir, ImageView iconSec,
			DisplayOptions options) {
		layoutAppPk.setVisibility(appVisibility);
		layoutOtherPk.setVisibility(otherVisibility);

		imageLoader.displayImage(pk1.iconUrl, iconFir, options, null);
		imageLoader.displayImage(pk2.iconUrl, iconSec, options, null);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, counting the header; for example, a first visible row of
		// 15 with 6 rows visible gives 20.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load more comments once the list rests on its last item.
		if (adapter != null && lastVisibleItem == adapter.getCount() + page - 1
				&& lastVisibleItem >= page) {
			// With page at 1, the test is lastVisibleItem == getCount(): 20 comments plus the
			// header make 21 rows with a last index of 20, so the test matches there.
			// lastVisibleItem >= 1 rules out a list that shows only the header, and the load
			// starts only once scrolling has stopped.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				commentLoader.loadComments();
			}
		}
	}

	public void toggleCollect() {
		if (info != null) {
			// Sends type 4 with the item id, passing 2 when isCollected is set and 1 when it is
			// not; the result goes to collectCallback.
			TopicApi.collect(this, 4, info.isCollected ? 2
					: 1, String.valueOf(info.id), collectCallback);
		}
	}

	@Override
	public void onClick(View v) {
		// The view id name is also passed as the analytics label; app icons open app detail, and
		// the other icons open ItemViewRecomForceDetailActivity.
		switch (v.getId()) {
		case R.id.iv_app_fir:
			openApp(firstPk, "iv_app_fir");
			break;

		case R.id.iv_app_sec:
			openApp(secondPk, "iv_app_sec");
			break;
		case R.id.iv_other_fir:
			openDetail(firstPk, "iv_other_fir");
			break;
		case R.id.iv_other_sec:
			openDetail(secondPk, "iv_other_sec");
			break;
		default:
			break;
		}
	}

	/**
	 * Records the click under the label with the package name, then opens app detail built from
	 * pkgName alone.
	 */
	private void openApp(PkInfo pk, String model) {
		if (pk != null) {
			AnalyticsManager.getInstance().recordClick(model, pk.pkgName);
			AppBaseInfo appInfo = new AppBaseInfo(pk.pkgName);
			ActivityLauncher.startAppDetail(this, appInfo, null, null);
		}
	}

	private void openDetail(PkInfo pk, String model) {
		if (pk != null) {
			AnalyticsManager.getInstance().recordClick(model, pk.pkgName);
			Long id = pk.dataId;
			// A dataId of 0 opens nothing, though the click has already been recorded; any other
			// id is passed as the string extra "extra_detail_id".
			if (id.longValue() != 0L) {
				Intent intent = new Intent(this,
						ItemViewRecomForceDetailActivity.class);
				intent.putExtra("extra_detail_id",
						String.valueOf(id));
				startActivity(intent);
			}
		}
	}
}
