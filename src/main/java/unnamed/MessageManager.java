/*
 * Coordinates chat and system messages as a single shared instance. init, once a user is logged
 * in, registers the push alias and opens that user's MessageDao, and release drops it.
 * handlePushMessage parses a push's extra JSON and routes userID "system" to the system message
 * store and any other userID to the chat path. The chat path caches the sender profile, stores the
 * message, updates the notification and tells the HeaderCallback listeners. sendChatMessage queues
 * a request behind a loading dialog, and its callbacks close the dialog and store the text on
 * success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.mitanor.cornassit.main.data.AdInfo;
import com.mitanor.cornassit.main.data.UserInfo;
import com.mitanor.cornassit.main.data.dao.corn.SystemMessageEntity;
import com.mitanor.cornassit.main.message.ChatActivity;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
	private static MessageManager instance = null;
	/**
	 * Every registered callback is told on each change; a callback added twice is told twice.
	 */
	private List<HeaderCallback> listeners = new ArrayList<HeaderCallback>();
	/**
	 * Package-visible so that ChatSuccessListener can store sent messages; it is null until init
	 * runs while logged in, and null again after release.
	 */
	MessageDao messageDao = null;
	/**
	 * Non-null only between showLoadingDialog and the dismiss callback, and this gates the
	 * creation of a new dialog.
	 */
	ProgressDialogHelper loadingDialog;
	/**
	 * Holds the last avatar URL (first) and name (second) written for each sender uid, so repeated
	 * USER writes can be skipped.
	 */
	private HashMap<String,StringPair> userCache = new HashMap<String,StringPair>();
	private MessageManager2 systemMessageStore = MessageManager2.getInstance();

	private MessageManager() {}

	public void addListener(HeaderCallback callback){
		listeners.add(callback);
	}
	
	public void removeListener(HeaderCallback callback){
		listeners.remove(callback);
	}
	
	public static MessageManager getInstance(){
		if (null == instance){
			instance = new MessageManager();
		}
		return instance;
	}
	
	public void init(Context context){
		
		UserInfo userinfo = AccountManager.getHandler().getUserInfo();
		// For a logged-out user this does nothing, so messageDao stays null and the chat path
		// stores nothing.
		if (userinfo.hasLogined){
			JPushInterface.setAlias(context, userinfo.userID, new AliasCallback(this));
			messageDao = MessageDao.getInstance(context);
		}
	}
	
	public MessageDao getMessageDao(){
		return messageDao;
	}
	
	/**
	 * Clears the DAO, the database helper and the user cache, so the next init opens the database of whoever is logged in then.
	 */
	public void release(){
		messageDao = null;
		DatabaseHelper.clearInstance();
		userCache.clear();
	}
	
	public void handlePushMessage(Context context, Bundle bundle) {
		String commissionerUid = null;
		String avatarUrl = null;
		String userName = null;
		String title = null;
		String extraJsonMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		// A push without extra JSON is ignored. JSON without a userID is parsed and then ignored,
		// and malformed JSON only prints a stack trace.
		if (extraJsonMsg == null) {
			return;
		}
		try {
			JSONObject extraJson = new JSONObject(extraJsonMsg);
			if(extraJson.has("userID")){
				commissionerUid = extraJson.getString("userID");
				if("system".equals(commissionerUid)){
					/**
					 * 系统消息
					 */
					if( extraJson.has("title")){
						title = extraJson.getString("title");
					}
					
					SystemMessageEntity systemMessageEntity = null;
					long currentTimeMillis = System.currentTimeMillis();
					// A jump object supplies the detail URL or ID, the type, the name and the info
					// ID. The notification shows only if both the parsing and the save succeeded.
					if (extraJson.has("jump")){
						AdInfo jumpInfo = null;
						try{
							jumpInfo= new Gson().fromJson(extraJson.getString("jump"), AdInfo.class);
							systemMessageEntity = saveSystemMessage(title, message, jumpInfo.getDetailUrlOrId(),
									false ,currentTimeMillis, jumpInfo.getDetailType(), jumpInfo.getDetailName(), jumpInfo.getId());
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							if (jumpInfo != null && systemMessageEntity != null) {
								NotificationHelper.getInstance().showSystemMessageNotification(systemMessageEntity);
							}
						}
					}else{
						//没有参数的系统消息
						systemMessageEntity = saveSystemMessage(title, message, "", false ,currentTimeMillis, -1, "", currentTimeMillis+"");
						if (systemMessageEntity != null) {
							NotificationHelper.getInstance().showSystemMessageNotification(systemMessageEntity);
						}
					}
					
					
					
					
				}else{
					/**
					 * 聊天消息
					 */
					if (extraJson.has("userName")){
						userName = extraJson.getString("userName");
					}
					if(extraJson.has("avatarUrl")){
						avatarUrl = extraJson.getString("avatarUrl");
					}
					if (extraJson.has("title")) {
						title = extraJson.getString("title");
					}

					// A missing userName, avatarUrl or title is passed on as null.
					handleChatMessage(commissionerUid, userName, avatarUrl,title, message);
				}
				
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores the entity unread and tells the listeners. Any exception along the way makes it
	 * return null, which the callers use to skip the notification.
	 */
	private SystemMessageEntity saveSystemMessage(String title, String message,String detailUrlOrId , Boolean readFlag, Long currentTimeMillis, Integer detailType ,String detailName, String systemUid) {
		SystemMessageEntity systemMessageEntity = null;
		try {
			systemMessageEntity = new SystemMessageEntity();
			systemMessageEntity.setTitle(title);
			systemMessageEntity.setContent(message);
			systemMessageEntity.setIsRead(readFlag);
			systemMessageEntity.setDetailUrlOrId(detailUrlOrId);
			systemMessageEntity.setCreateTime(currentTimeMillis == -1? System.currentTimeMillis() : currentTimeMillis );
			systemMessageEntity.setDetailType(detailType);
			systemMessageEntity.setDetailName(detailName);
			systemMessageEntity.setInfoId(systemUid);
			systemMessageStore.addMessage(systemMessageEntity);
			notifyListeners();
		} catch (Exception e) {
			e.printStackTrace();
			systemMessageEntity = null;
		}
		return systemMessageEntity;
	}
	
	private DismissListener dismissListener = new DismissListenerImpl(this);
	/**
	 * Keeps at most one dialog: a send made while a dialog is showing reuses it.
	 */
	private void showLoadingDialog(Activity activity){
		if (loadingDialog == null){
			loadingDialog = new ProgressDialogHelper(activity);// 显示加载旋转框
			loadingDialog.setListener(dismissListener);
			loadingDialog.show();
		} 
	}
	
	final void hideLoadingDialog(){
		if (loadingDialog != null){
			loadingDialog.cancel();
		}
		
	}
	
	public void refresh(){
		notifyListeners();
	}
	
	/**
	 * 处理用户消息
	 */
	private void handleChatMessage(String commissionerUid,String userName,String avatarUrl,String title,String message){
		// An empty sender uid is dropped, and with no DAO open the message is neither stored nor
		// notified.
		if (StringUtils.isEmpty(commissionerUid)){
			return;
		}
		if (messageDao != null){
			// The first message from a uid since the last release calls saveUser, which inserts or
			// updates. Later messages write only when the name or avatar differs.
			if(!userCache.containsKey(commissionerUid)){
				messageDao.saveUser(commissionerUid, userName, avatarUrl, "commissioner");
				userCache.put(commissionerUid, new StringPair(avatarUrl, userName));
			}else{
				StringPair existedValue = userCache.get(commissionerUid);
				if(!TextUtils.equals(existedValue.second, userName) ||
					 !TextUtils.equals(existedValue.first, avatarUrl)){
					messageDao.updateUser(commissionerUid, userName, avatarUrl, "commissioner");
					userCache.put(commissionerUid, new StringPair(avatarUrl, userName));
				}
			}
			messageDao.saveMessage(message, null, commissionerUid, false, "chat", false, false);
			// The message is stored as an unread received chat, and the notification shows the
			// DAO's unread total over all conversations.
			NotificationHelper.getInstance().showNewMessageNotification(messageDao.countUnread());
			notifyListeners();
		
			
		}
	} 
	public int getTotalUnreadCount() {
		return MessageDbManager.getInstance().countUnread() + getChatUnreadCount();
	}
	
	/**
	 * Returns 0 while no DAO is open, that is, before init or after release.
	 */
	public int getChatUnreadCount(){
		if (messageDao != null){
			return messageDao.countUnread();
		}
		return 0;
	}
	
	private void notifyListeners(){
		for (HeaderCallback listener : listeners){
			listener.onMessagesChanged();
		}
	}
	
	/**
	 * 用户发送消息
	 */
	public void sendChatMessage(Activity activity, String fromUserId, String toUserId,final String message){
		// A dialog needs a live activity, so a missing or finishing activity sends nothing.
		if(activity == null ||(activity!=null&&activity.isFinishing())){
			return;
		}
		String url = buildRecvUrl(fromUserId, toUserId, message);
		// buildRecvUrl returns null when either ID or the message is empty, and then no dialog
		// shows and nothing is sent.
		if (!StringUtils.isEmpty(url)){
			showLoadingDialog(activity);
			JsonRequest request = new JsonRequest(url, null,new ChatSuccessListener(this, message, toUserId),
					new ChatErrorListener(this));
			RequestQueue.getInstance().add(request);
		}
	}
	

	private static String buildRecvUrl(String fromUserId, String toUserId,
			String message) {
		String result = null;
		if (!StringUtils.isEmpty(fromUserId) && !StringUtils.isEmpty(toUserId)
				&& !StringUtils.isEmpty(message)) {
			try {
				StringBuilder sb = new StringBuilder();
				// Only the message is URL-encoded, as UTF-8, and the IDs are appended as given.
				// For example, "hi there" becomes Content=hi+there.
				sb.append(UrlBuilder.getBaseUrl()).append("/Message/recv?")
						.append("fromUid=").append(fromUserId)
						.append("&toUid=").append(toUserId).append("&Content=")
						.append(URLEncoder.encode(message, "utf-8"));
				result = sb.toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public void openChat(Context context,String uid,String userName,String avatarUrl){
		if (messageDao != null){
			// Saving the profile first lets the conversation list show this uid's name and avatar
			// instead of the default name.
			messageDao.saveUser(uid, userName, avatarUrl, "commissioner");
		}
		Intent chatIntent = new Intent(context, ChatActivity.class);
		chatIntent.putExtra("extra_user_id", uid);
		chatIntent.putExtra("extra_user_name", userName);
		chatIntent.putExtra("recordId", userName);
		context.startActivity(chatIntent);
	}
}
