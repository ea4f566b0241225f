/*
 * Shows one conversation with the user whose id and name arrive as intent extras. Stored messages
 * come from the shared MessageDao one page at a time, starting at page 0, and each further page is
 * put above the current items when the list asks for more. Message and user listeners are
 * registered for that user id in onCreate and removed by the same id in onDestroy. Static
 * accessors take the activity as an argument, so code outside the class can reach its views,
 * adapter, message list and offset. Sending trims the input and hands it to MessageManager.
 */
package com.mitanor.cornassit.main.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.common.BaseFragmentActivity;
import com.mitanor.cornassit.main.common.view.CommonActivityHeaderView;
import com.mitanor.cornassit.main.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppUtil;
import unnamed.ChatAdapter;
import unnamed.ChatHistoryListener;
import unnamed.ChatLoadMoreListener;
import unnamed.ChatMessageListener;
import unnamed.CompositeScrollListener;
import unnamed.ImageLoader;
import unnamed.MessageDao;
import unnamed.MessageManager;
import unnamed.SortableItem;

public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener, ChatLoadMoreListener {

	private String chatUserId;
	private String userName;
	private ChatView chatView;
	private EditText inputView;
	private ChatAdapter chatAdapter;
	
	private CommonActivityHeaderView header;
	
	private String inputText;
	private List<SortableItem> messages;
	private MessageDao messageDao;

	private Activity activity;

	private CompositeScrollListener displayOptions = new CompositeScrollListener();
	
	/**
	 * 每页加载的聊天记录条数
	 * */
	private int pageSize = 10;
	private int pageIndex;
	/**
	 * Added to the skip count of every page query; it is changed from outside through
	 * setMessageOffset.
	 */
	private int messageOffset;

	public static String getUserId(ChatActivity a) {
		return a.chatUserId;
	}

	public static ChatView getChatView(ChatActivity a) {
		return a.chatView;
	}
	
	public static ChatAdapter getChatAdapter(ChatActivity a) {
		return a.chatAdapter;
	}
	
	public static List getMessages(ChatActivity a) {
		return a.messages;
	}
	
	public static MessageDao getMessageDao(ChatActivity a) {
		return a.messageDao;
	}
	
	public static EditText getInputView(ChatActivity a) {
		return a.inputView;
	}
	
	public static void setMessageOffset(ChatActivity a, int offset) {
		a.messageOffset = offset;
	}
	
	public static int getMessageOffset(ChatActivity a) {
		return a.messageOffset;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		setContentView(R.layout.activity_message_chat);
		Bundle args = getIntent().getExtras();
		if (args != null) {
			chatUserId = args.getString("extra_user_id");
			userName = args.getString("extra_user_name");
		}
		messageDao = MessageManager.getInstance().getMessageDao();
		if (messageDao != null) {
			// Both listeners are keyed by chatUserId, which stays null if the intent had no
			// extras.
			messageDao.addMessageListener(chatUserId, new ChatMessageListener(this));
			messageDao.addUserListener(chatUserId, new ChatHistoryListener(this));
		}
		initViews();
	}

	/**
	 * 加载更多聊天记录
	 * */
	private void loadMessages(int page) {
		if (messageDao != null) {
			// The skip count is page * pageSize + messageOffset: page 2 with pageSize 10 and
			// messageOffset 3 skips 23 rows and asks for the next 10.
			List<SortableItem> array = messageDao.queryMessages(chatUserId, pageSize, page * pageSize + messageOffset);
			if (array != null && array.size() > 0) {
				// The page goes to the front of the list, and selecting index array.size() keeps
				// the item that was first before the insert at the top of the view; with 10 new
				// rows, old item 0 is now at index 10.
				messages.addAll(0, array);
				chatAdapter.notifyDataSetChanged();
				chatView.setSelection(array.size());
			}
			// 如果返回数据条数小于pageSize，则表示没有更多数据
			if (array == null || array.size() < pageSize)
				chatView.setLoadMoreEnabled(false);
			// Called even when nothing came back, so the load-more indicator always finishes while
			// messageDao exists.
			chatView.onLoadMoreComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initViews() {
		header = (CommonActivityHeaderView) findViewById(R.id.header);
		// Falls back to an empty title when no name was passed.
		header.setTitle(userName != null ? userName : "");
		
		chatView = (ChatView) findViewById(R.id.chatview);
		inputView = (EditText) findViewById(R.id.et_input);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.setScrollListener(displayOptions);
		
		String[] urls = new String[0];
		UserInfo userInfo = AccountManager.getHandler().getUserInfo();
		if (messageDao != null) {
			// Avatar order is the chat partner first, then the current user; with no messageDao
			// the array stays empty.
			urls = new String[] { messageDao.getAvatarUrl(chatUserId), userInfo.avatarUrl };
		} 

		// The adapter holds this same list object, so later addAll calls only need
		// notifyDataSetChanged.
		messages = new ArrayList<SortableItem>();
		chatAdapter = new ChatAdapter(this, messages, imageLoader, urls);
		chatView.setChatAdapter(chatAdapter);
		chatView.setLoadMoreListener(this);
		
		// 设置可以加载更多
		chatView.setLoadMoreEnabled(true);
		// pageIndex is still 0 here, so this loads the first page; onLoadMore then asks for page
		// 1, 2 and so on.
		loadMessages(pageIndex);
		// 自动滚动到底部
		chatView.setSelection(messages.size() - 1);
	}

	@Override
	public void onLoadMore() {
		loadMessages(++pageIndex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageDao != null) {
			messageDao.removeMessageListener(chatUserId);
			messageDao.removeUserListener(chatUserId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// A send is dropped when AppUtil.isClickAllowed refuses, when the user is not logged
			// in, or when the trimmed text is empty.
			if (!AppUtil.isClickAllowed())
				return;
			UserInfo userInfo = AccountManager.getHandler().getUserInfo();
			if (!userInfo.hasLogined) {
				return;
			}
			inputText = inputView.getText().toString().trim();
			if (TextUtils.isEmpty(inputText)) {
				return;
			}
			MessageManager.getInstance().sendChatMessage(activity, userInfo.userID, chatUserId, inputText);
			break;

		default:
			break;
		}
	}
}
