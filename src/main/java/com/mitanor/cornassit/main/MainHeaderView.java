/*
 * Shows the header bar with a search box, voice, message and phone-manager buttons and two badges.
 * The download badge shows the static updateCount plus the static taskCount. updateCount is set
 * from the upgrade list given to onAppsLoaded, and taskCount is re-read from DownloadTaskManager
 * in updateDownloadCount. The download, upgrade and message listeners are added on attach and
 * removed on detach. The search hint is picked at random from the search words and passed on as
 * the keyword when the search box is clicked.
 */
package com.mitanor.cornassit.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.message.MessageCenterActivity;
import com.mitanor.cornassit.main.mine.PhoneManageActivity;
import com.mitanor.cornassit.main.search.SearchActivity;
import com.mitanor.cornassit.main.search.VoiceSearchActivity;

import java.util.List;
import java.util.Random;

import unnamed.AppUpgradeCallback;
import unnamed.AppUpgradeListener;
import unnamed.AppUpgradeManager;
import unnamed.AppUtil;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTaskManager;
import unnamed.HeaderAnimatorListener;
import unnamed.HeaderCallback;
import unnamed.HeaderRefreshCallback;
import unnamed.MessageManager;
import unnamed.SearchDataManager;

public class MainHeaderView extends FrameLayout implements AppUpgradeListener, AppUpgradeCallback,
		View.OnClickListener {

	/**
	 * Static, so the last picked hint is shared by every header instance; pickRandomHint is its
	 * only setter, and refreshData calls it before updating the text.
	 */
	private static String searchHint;
	private View searchLayout;
	private View voiceView;
	private View messageView;
	private View phoneManagerView;
	public TextView messageCountView;
	private TextView downloadCountView;
	private TextView searchTextView;
	/**
	 * Both counts are static, so they outlive an instance and are shared by all of them.
	 */
	public static int updateCount = 0;
	public static int taskCount = 0;

	private HeaderCallback messageCountListener = new HeaderRefreshCallback(this);

	private DownloadTaskListener downloadStateListener = new HeaderAnimatorListener(this);

	public MainHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.main_header_view, this,
				true);
		initViews();
	}

	private void initViews() {
		searchLayout = findViewById(R.id.layout_search);
		searchLayout.setOnClickListener(this);

		phoneManagerView = findViewById(R.id.iv_phone_manager);
		phoneManagerView.setOnClickListener(this);

		messageView = findViewById(R.id.iv_action_message);
		messageView.setOnClickListener(this);

		downloadCountView = (TextView) findViewById(R.id.tv_download_count);
		voiceView = findViewById(R.id.iv_voice);
		voiceView.setOnClickListener(this);
		searchTextView = (TextView) findViewById(R.id.tv_search);
		messageCountView = (TextView) findViewById(R.id.tv_message_count);

		// The download badge is drawn first with the current updateCount, then a fresh upgrade
		// list is requested, then the message badge is set.
		updateDownloadCount();
		registerDataListener();
		updateMessageCount();
	}

	public void refreshData() {
		pickRandomHint();
		updateSearchHintText();
	}

	/**
	 * The text is the hint string, a space and the word in quotes, e.g. Search "maps".
	 */
	public void updateSearchHintText() {
		searchTextView.setText(new StringBuilder(getResources().getString(
				R.string.search_tag_hint)).append(" \"").append(searchHint)
				.append("\"").toString());
	}

	public void pickRandomHint() {
		List<String> words = SearchDataManager.getInstance().getSearchWords();
		// nextInt(size) gives an index from 0 to size - 1, so any word can be chosen; a null or
		// empty list falls back to the default string.
		if (words != null && words.size() > 0) {
			Random r = new Random();
			searchHint = words.get(r.nextInt(words.size()));
		} else {
			searchHint = getResources().getString(R.string.search_tag_default);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// These registrations pair with the removals in onDetachedFromWindow.
		DownloadTaskManager.getInstance().addListener(downloadStateListener);
		AppUpgradeManager.getInstance().addListener(this);
		MessageManager.getInstance().addListener(messageCountListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DownloadTaskManager.getInstance().removeListener(downloadStateListener);
		AppUpgradeManager.getInstance().removeListener(this);
		MessageManager.getInstance().removeListener(messageCountListener);
	}

	private void registerDataListener() {
		// Passes this view as the callback; onAppsUpdated calls this method again, so an update
		// triggers a new request.
		AppUpgradeManager.getInstance().requestAppUpgrades(this);
	}

	public static void refreshMessageCount(MainHeaderView instance) {
		instance.updateMessageCount();
	}

	private void updateMessageCount() {
		int count = MessageManager.getInstance().getTotalUnreadCount();
		// A count of 0 hides the badge, though its text is still set.
		messageCountView.setVisibility(count > 0 ? VISIBLE : GONE);
		messageCountView.setText(String.valueOf(count));
	}

	public static void refreshDownloadCount(MainHeaderView instance) {
		instance.updateDownloadCount();
	}

	private void updateDownloadCount() {
		taskCount = DownloadTaskManager.getInstance().getUnfinishedCount();
		// For example, 3 upgradable apps and 2 unfinished tasks show 5.
		int downloadCount = updateCount + taskCount;
		downloadCountView.setVisibility(downloadCount > 0 ? VISIBLE : GONE);
		downloadCountView.setText(String.valueOf(downloadCount));
	}

	@Override
	public void onClick(View v) {
		// Every click is dropped while this check fails, and the message button has a second check
		// of its own.
		if (!AppUtil.isClickAllowed()) {
			return;
		}
		
		// The cast needs the view to sit in an Activity context, or it throws ClassCastException.
		Activity context = (Activity) getContext();
		if (v == phoneManagerView) {
			AnalyticsManager.getInstance().recordClick("mIvPhoneManager", "");
			Intent intent = new Intent(context, PhoneManageActivity.class);
			context.startActivity(intent);
		} else if (v == messageView) {
			if (AppUtil.isAltClickAllowed()) {
				AnalyticsManager.getInstance().recordClick("mIvMessage", "");
				startMessageCenter(context);
			}
		} else if (v == voiceView) {
			AnalyticsManager.getInstance().recordClick("mIvVoice", "");
			Intent intent = new Intent(context, VoiceSearchActivity.class);
			context.startActivity(intent);
		} else if (v == searchLayout) {
			AnalyticsManager.getInstance().recordClick("mLayoutSearch", "");
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("extra_search_keyword", searchHint);
			context.startActivity(intent);
		}
	}
	/**
	 * Static and taking any Context, so the message center can be opened from outside this view.
	 */
	public static void startMessageCenter(Context context) {
		Intent intent = new Intent(context, MessageCenterActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onAppsLoaded(List<AppBaseInfo> apps) {
		// A null list counts as 0 updates; taskCount is the last stored value and is not re-read
		// here.
		if (apps == null) {
			updateCount = 0;
		} else {
			updateCount = apps.size();
		}
		int downloadCount = updateCount + taskCount;
		downloadCountView.setVisibility(downloadCount <= 0 ? View.GONE
				: View.VISIBLE);
		downloadCountView.setText(String.valueOf(downloadCount));
	}

	@Override
	public void onAppsUpdated(List<AppBaseInfo> apps) {
		registerDataListener();
	}

}
