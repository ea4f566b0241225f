/*
 * Reads and writes the per-user MESSAGE and USER tables through the writable database of the
 * current DatabaseHelper. Message inserts and user updates also notify listeners that are
 * registered per uid in static maps, so registrations outlive any single DAO instance.
 * MessageManager stores incoming and sent chats and sender profiles through it, and screens read
 * back conversation summaries, unread counts and pages of messages.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDao {

	private SQLiteDatabase database;	
	/**
	 * Keyed by conversation uid and static, so every instance shares them; a second registration
	 * for the same uid replaces the first.
	 */
	private   static Map<String,MessageListener> messageListeners = new HashMap<String,MessageListener>();	
	private   static Map<String,UserListener> userListeners = new HashMap<String,UserListener>();	
	
	public void addMessageListener(String fromUid,MessageListener listener){
		messageListeners.put(fromUid,listener);
	}
	public void removeMessageListener(String fromUid){
		messageListeners.remove(fromUid);
	}
	public void addUserListener(String uid,UserListener listener){
		userListeners.put(uid,listener);
	}
	public void removeUserListener(String uid){
		userListeners.remove(uid);
	}
	
	/**
	 * Returns null while nobody is logged in; otherwise each call creates a new DAO over the
	 * helper's database.
	 */
	public static MessageDao getInstance(Context context){
		DatabaseHelper db = DatabaseHelper.getInstance(context);
		if (db ==null){
			return null;
		}
		return new MessageDao(context);
	}
	
	private MessageDao(Context context){
		DatabaseHelper db = DatabaseHelper.getInstance(context);
	    this.database = db.getWritableDatabase();
	}
	
	/**
	 * 存储一条消息
	 */
	public  void saveMessage(String text,String date,String fromUid,boolean readFlag,String type,boolean isSendFlag,boolean isDeleteFlag){
			 // A null date becomes the current time as yyyy-MM-dd HH:mm:ss, which keeps string
			 // ordering on create_time chronological.
			 if(date==null){
				 date = getCurrentTime();
			 }

			 String sql = "INSERT INTO MESSAGE(content,create_time,conversation_id,status,type,is_self_flag,deleted_flag)"+
	  	    		"values(?,?,?,?,?,?,?)";
	  	    		 
	  	    this.database.execSQL(sql, new Object[]{text, date, fromUid, (readFlag? "1" : "0"),
	  	    		type, (isSendFlag? "1" : "0"), (isDeleteFlag? 1 : 0)});
	  	    
	  	       // Only a listener for this conversation hears about the insert. The item's count is
	  	       // 1 for a self-sent message and 0 for a received one, matching the is_self_flag
	  	       // value that queryMessages reads back.
	  	       if(messageListeners.containsKey(fromUid)){
	  	    	   SortableItem item = new SortableItem();
	  	    	   item.name = text;
	  	    	   item.count = isSendFlag?1:0;
	  	    	   item.sortKey = date;
	  	    	   MessageListener listener = messageListeners.get(fromUid);
	  	    	   listener.onMessage(item);
	  	       }
	}

	/**
	 * Counts the unread rows across all conversations, system ones included, by taking the size of
	 * the cursor.
	 */
	public  int countUnread(){
		Cursor cursor= this.database.rawQuery("select conversation_id from MESSAGE where status = '0'", null); 
		 int count = cursor.getCount();
		 cursor.close();
		 return count;
	}

	 
	
 /**
  * Groups MESSAGE rows by conversation_id. For each group it runs a query for the newest message
  * and profile, and a count query for the unread rows. Only groups typed system or chat yield an
  * entry, and a group's type comes from whichever row SQLite picks for the bare column.
  */
 public List<SortableAppInfo> queryConversations() {
		List<SortableAppInfo> listApps = new ArrayList<SortableAppInfo>();
 		Cursor cursor= this.database.rawQuery("select conversation_id,type from MESSAGE group by conversation_id order by create_time desc;", null);
    	
    	while(cursor.moveToNext()){   
    		Cursor summaryCursor = null;
    		Cursor unreadCursor = null;
    		String type =  cursor.getString(1);
    		if ("system".equalsIgnoreCase(type)){ 
    			// With max(create_time), SQLite returns the bare content column from the row that
    			// holds that maximum, which is the newest message.
    			summaryCursor= this.database.rawQuery("select content,max(create_time) as create_time,avatarurl,name from MESSAGE m,USER u where m.[conversation_id] = u.[uid] and m.[conversation_id]='system';", null);
    			summaryCursor.moveToNext();
    			SortableAppInfo  appInfo = new SortableAppInfo();
        		// Mapping read by MessageCenterAdapter: title is the last text, the sort key is
        		// its time, subtitle is the avatar URL, url is the name, size is the type and date
        		// is the conversation ID.
        		appInfo.title = summaryCursor.getString(0);
        		appInfo.setSortKey(summaryCursor.getString(1));
        		appInfo.subtitle = summaryCursor.getString(2);
        		appInfo.url = summaryCursor.getString(3);
        		appInfo.size = type;
        		appInfo.date = cursor.getString(0);
				//查询未读数量
				unreadCursor= this.database.rawQuery("select count(status) from MESSAGE where status = 0 and conversation_id = 'system';", null);
				unreadCursor.moveToNext();
				appInfo.imageUrl = unreadCursor.getString(0);
        		listApps.add(appInfo);
			}else if("chat".equalsIgnoreCase(type)){
       		  SortableAppInfo  appInfo = new SortableAppInfo();
       		 String url = null;
       		 if(hasUser(cursor.getString(0))){//本地数据库里没有对方信息时，使用默认客服名称和空头像
       			summaryCursor= this.database.rawQuery(
       					"select content,max(create_time) as create_time,avatarurl,name from MESSAGE m,USER u " +
       							"where m.[conversation_id] = u.[uid] and m.[conversation_id]=?;",
       					new String[]{String.valueOf(cursor.getString(0))});
       			summaryCursor.moveToNext();
       			appInfo.subtitle = summaryCursor.getString(2);
       			url = summaryCursor.getString(3);
       		 }else{
       			summaryCursor= this.database.rawQuery(
       					"select content,max(create_time) as create_time from MESSAGE m where m.[conversation_id]=?;",
       					new String[]{String.valueOf(cursor.getString(0))});
       			summaryCursor.moveToNext();
       			url = "蓝莓商店客服";
       			appInfo.subtitle = "";
       		 }
       		appInfo.title = summaryCursor.getString(0);
       		appInfo.setSortKey(summaryCursor.getString(1));
       		appInfo.date = cursor.getString(0);
        	appInfo.url = url;
        	appInfo.size = type;
        	//查询未读消息
        	unreadCursor= this.database.rawQuery("select count(status) from MESSAGE where status = 0 and conversation_id = ?;",
        			new String[]{String.valueOf(cursor.getString(0))});
        	unreadCursor.moveToNext();
        	appInfo.imageUrl = unreadCursor.getString(0);
        	listApps.add(appInfo);
}
    		// Both per-group cursors are closed after every iteration, and the outer cursor is
    		// closed once the loop ends.
    		if(summaryCursor!=null){ summaryCursor.close(); }
    		if(unreadCursor!=null){ unreadCursor.close(); }
}
    	cursor.close();
    	Log.e("queryMessageList", "the size of he list is "+listApps.size());
    	return listApps;
    } 
 
 
	public  boolean hasUser(String uid){
		Cursor cursor= this.database.rawQuery("select uid from USER where uid = ?", new String[]{String.valueOf(uid)});
		if(cursor!=null){
			boolean found = cursor.getCount()!=0;
			cursor.close();
			return found;
		}else{
			return false;
		}
	}
	/**
	 * Returns the first matching avatar URL, or null when the uid has no USER row.
	 */
	public  String getAvatarUrl(String uid){
		String avatarUrl = null;
		Cursor cursor= this.database.rawQuery("select avatarurl from USER where uid = ?", new String[]{String.valueOf(uid)});
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToNext();
			avatarUrl = cursor.getString(0);
		} 
		if(cursor!=null){ cursor.close(); }
		return avatarUrl;
	}
	
	/**
	 * 将会话标记为已读
	 */
	public void markConversationRead(String fromUid){
		// After marking the messages, this refreshes the MessageManager listeners and syncs the
		// notification with the remaining unread chat count: zero cancels it, and any other count
		// updates it.
		database.execSQL("update MESSAGE SET status='1' where status = '0' and conversation_id = ?;", new Object[]{fromUid});
		MessageManager.getInstance().refresh();
		int unreadCount =  MessageManager.getInstance().getChatUnreadCount();
		if(unreadCount == 0){
			NotificationHelper.getInstance().cancelMessageNotification();
		}else{
			NotificationHelper.getInstance().updateMessageNotification(unreadCount);
		}
	
	}
	/**
	 * 查询消息列表
	 */
 		 
 public List <SortableItem> queryMessages(String fromUid,int limit,int offset){
    	// Returns null, not an empty list, when the requested page has no rows.
    	List <SortableItem> list = null;
	    	List <SortableItem> listText = new ArrayList<SortableItem>();
    	 // Rows come newest first, so limit and offset page back from the latest message. For
    	 // example, limit 20 with offset 20 yields the 21st to 40th newest. The page is then
    	 // sorted by SortableItem's natural order.
    	 Cursor cursor= this.database.rawQuery("select content,create_time,is_self_flag from MESSAGE where conversation_id = ? " +
    	 		"order by create_time desc  limit "+limit+"  offset " + offset+";", new String[]{String.valueOf(fromUid)}); 
    	    if(cursor.getCount()!=0){
    	    	while(cursor.moveToNext()){
    	    		SortableItem item = new SortableItem();		    	
    	    		item.name = cursor.getString(0);
    	    		item.sortKey = cursor.getString(1);
    	    		item.count = cursor.getInt(2); 		    		
    	    		listText.add(item);
    	    	
    	    	}
    	    	cursor.close();
    	    	Collections.sort(listText);
    	    	return listText;
    	    }else{
    	    	cursor.close();
    	    	return list;
    	    }
    }
 
/**
 * 检查是否存在原来的数据，存在则更新，否则插入
 */
 public void saveUser(String uid,String name,String avatarurl,String type){ 
	 // An unknown uid is inserted without notifying anyone. An existing uid goes through
	 // updateUser, which also notifies that uid's listener.
	 Cursor cursor= this.database.rawQuery("select name from USER where uid = ?", new String[]{String.valueOf(uid)});
	 if(cursor!=null){
		 if(cursor.getCount()==0){
			 this.database.execSQL("INSERT INTO USER(uid,name,avatarurl,type)"+
	  	    		"values(?,?,?,?)", new Object[]{uid, name, avatarurl, type});
		 }else{
			 updateUser(uid, name, avatarurl, type);
		 }
		 cursor.close();
	 }
 }
 
 /**
  * Updates every USER row with this uid, then passes the new avatar URL as first and the name as
  * second to that uid's listener, if one is registered.
  */
 public void updateUser(String uid,String name,String avatarurl,String type){
		this.database.execSQL("UPDATE USER SET name=?,avatarurl=?,type=? where uid=?;",
				new Object[]{name, avatarurl, type, uid});
		if(userListeners.containsKey(uid)){
			userListeners.get(uid).onUserChanged(new StringPair(avatarurl, name));
		}
	}
 
 
	/**
	 * Zero-padded fields make string comparison follow time order, which the create_time ordering
	 * and max() queries depend on.
	 */
	@SuppressLint("SimpleDateFormat") 
	public String getCurrentTime(){
	       //强制转换时间格式
	      Date date = new Date(); 
	      SimpleDateFormat sdf = new SimpleDateFormat(); 
	      sdf.applyPattern("yyyy-MM-dd HH:mm:ss"); 
	      return sdf.format(date);
	}




}
