/*
 * Shows all system messages from MessageManager2 in a list whose adapter also handles item clicks,
 * with an edit text in the header wired to EditToggleListener. The change listener is created with
 * the activity, registered in initViews and removed in onDestroy. The static refresh lets outside
 * code reload the list, and static getters expose the header and adapter.
 */
package com.mitanor.cornassit.main.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;

import java.util.List;

import unnamed.CloseClickListener2;
import unnamed.EditToggleListener;
import unnamed.MessageChangeHandler;
import unnamed.MessageChangeListener;
import unnamed.MessageManager2;
import unnamed.SystemMessageAdapter;

public class SystemMessageActivity extends BaseFragmentActivity {

	private CommonActivityHeaderView header;
	private ListView listView;
	private SystemMessageAdapter adapter;
	private ViewGroup emptyView;
	/**
	 * Built with the activity at construction, before onCreate, so the same instance can be
	 * removed in onDestroy.
	 */
	private MessageChangeListener listener = new MessageChangeHandler(this);
	private MessageManager2 manager;
	private List<SystemMessageEntity> messages;

	public static CommonActivityHeaderView getHeader(SystemMessageActivity a) {
		return a.header;
	}
	
	public static SystemMessageAdapter getAdapter(SystemMessageActivity a) {
		return a.adapter;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_system_message);
		initViews();
	}

	private void initViews() {
		header = (CommonActivityHeaderView) findViewById(R.id.header);
		header.setTitle(R.string.system_message);
		header.setRightText(R.string.common_edit);
		header.setRightTextClickListener(new EditToggleListener(this));
		header.setLeftClickListener(new CloseClickListener2(this));
		
		listView = (ListView) findViewById(R.id.listView);
		adapter = new SystemMessageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		emptyView = (ViewGroup) findViewById(R.id.layout_no_data);

		manager = MessageManager2.getInstance();
		manager.addListener(listener);
		// Runs once the listener is registered, so the first load happens after changes are
		// already being observed.
		refreshList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.removeListener(listener);
	}
	
	public static void refresh(SystemMessageActivity a) {
		a.refreshList();
	}
	
	private void refreshList() {
		// Fetches the full message list again on each call and hands it to the adapter; an empty
		// list swaps the list view for the empty view.
		messages = manager.getAllMessages();
		adapter.setData(messages);
		if (messages.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
}
