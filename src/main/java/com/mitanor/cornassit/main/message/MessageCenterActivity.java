/*
 * Shows the message center list: one row built from the latest system message, then the
 * conversations from MessageDao, sorted together, with an empty view when there is nothing to
 * show. The list is rebuilt in onResume and through the static refresh, which code holding the
 * activity can call. A launch or new intent may carry an ad: its detail is opened first, and the
 * extra_createtime value is passed to markAsReadByTime. Tapping the system row opens
 * SystemMessageActivity; any other row opens ChatActivity for that conversation.
 */
package com.mitanor.cornassit.main.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.data.AdInfo;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.CloseClickListener;
import unnamed.CompositeScrollListener;
import unnamed.HeaderCallback;
import unnamed.ImageLoader;
import unnamed.MessageCenterAdapter;
import unnamed.MessageCenterRetryListener;
import unnamed.MessageDao;
import unnamed.MessageDbManager;
import unnamed.MessageManager;
import unnamed.MessageManager2;
import unnamed.SortableAppInfo;

public class MessageCenterActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	private CommonActivityHeaderView header;
	private ListView listView;
	private MessageCenterAdapter adapter;
	private ViewGroup emptyView;
	MessageDao messageDao;
	MessageManager manager;

	List<SortableAppInfo> items = new ArrayList<SortableAppInfo>();

	private CompositeScrollListener displayOptions = new CompositeScrollListener();
	HeaderCallback listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getIntent().getExtras();
		if (args != null) {
			if (args.containsKey("extra_ad_info")) {
				AdInfo adInfo = (AdInfo) args.getSerializable("extra_ad_info");
				if (adInfo != null) {
					ActivityLauncher.openAdDetail(this, adInfo);
					
					// A missing extra_createtime is passed as 0.
					MessageDbManager.getInstance().markAsReadByTime(args.getLong("extra_createtime", 0));
					
					// The center stays open only when the detail type is TYPE_UNKNOWN; any other type
					// finishes this activity right after opening the detail.
					if (adInfo.getDetailType() != AdInfo.TYPE_UNKNOWN) {
						finish();
					}
				}
			}
		}
		
		// Reached even after finish() above, since finish() only schedules the close, so the
		// layout and listener setup still run.
		setContentView(R.layout.activity_message_center);
		manager = MessageManager.getInstance();
		messageDao = MessageManager.getInstance().getMessageDao();
		initViews();
		
		listener = new MessageCenterRetryListener(this);
		manager.addListener(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeListener(listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles an ad delivered to an already running instance the same way as onCreate, except
		// that the activity is never finished here.
		Bundle args = intent.getExtras();
		if (args != null) {
			if (args.containsKey("extra_ad_info")) {
				AdInfo adInfo = (AdInfo) args.getSerializable("extra_ad_info");
				if (adInfo != null) {
					ActivityLauncher.openAdDetail(this, adInfo);
					
					MessageDbManager.getInstance().markAsReadByTime(args.getLong("extra_createtime", 0));
				}
			}
		}
	}
	
	public static void refresh(MessageCenterActivity a) {
		a.refreshList();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void refreshList() {
		// The whole list is rebuilt on every call; the adapter holds a reference to this same
		// items list.
		items.clear();
		SystemMessageEntity message = MessageManager2.getInstance().getLatestMessage();
		if (message != null) {
			// The system row reuses SortableAppInfo fields: title holds the content, type holds
			// the title, url holds a fixed label, and imageUrl holds the unread count as text.
			// size and date hold the marker "system", which onItemClick checks.
			SortableAppInfo info = new SortableAppInfo();
			info.title = message.getContent();
			info.type = message.getTitle();
			info.url = "玉米助手";
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The zero-padded yyyy-MM-dd HH:mm:ss pattern makes the string order of these keys
			// match their time order.
			info.setSortKey(format.format(new Date(message.getCreateTime())));
			info.size = "system";
			info.date = "system";
			info.imageUrl = MessageDbManager.getInstance().countUnread() + "";
			items.add(info);
		}
		if (messageDao != null) {
			// Without a MessageDao only the system row, if there is one, is shown, and nothing is
			// sorted.
			items.addAll(messageDao.queryConversations());
			Collections.sort(items);
		}
		
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		header = (CommonActivityHeaderView) findViewById(R.id.header);
		header.setTitle(R.string.message_center);
		header.setLeftClickListener(new CloseClickListener(this));
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.setScrollListener(displayOptions);
		
		listView = (ListView) findViewById(R.id.listview);
		adapter = new MessageCenterAdapter(this, items, imageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		emptyView = (ViewGroup) findViewById(R.id.layout_no_data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SortableAppInfo info = items.get(position);
		AnalyticsManager.getInstance().recordClick("onItemClick", info.date);

		Intent intent;
		// For conversation rows, date holds the partner's user id and url holds the name, and both
		// become the ChatActivity extras. Either kind of row is marked read before its screen
		// opens.
		if (info.date.equals("system")) {
			intent = new Intent(MessageCenterActivity.this, SystemMessageActivity.class);
			MessageDbManager.getInstance().markAllAsRead();
		} else {
			intent = new Intent(MessageCenterActivity.this, ChatActivity.class);
			intent.putExtra("extra_user_id", info.date);
			intent.putExtra("extra_user_name", info.url);
			messageDao.markConversationRead(info.date);
		}
		startActivity(intent);
	}
}
