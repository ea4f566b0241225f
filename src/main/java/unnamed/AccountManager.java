/*
 * Keeps one shared instance that holds the current user, stores it as JSON in the application
 * preferences under key_user_info, and reads it back lazily in getUserInfo. login and register
 * build a URL, queue an asynchronous JSON request, and leave the outcome to callback objects that
 * call parseLoginResponse, saveUserInfo and notifyListeners on this manager. Listeners receive an
 * AccountEvent with code 1 for success, 0 for a failed or unparsable reply and -1 for a request
 * error. logout and the setters change this same userInfo object and the same stored JSON.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.sharesdk.framework.PlatformActionListener;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.SDKDBManager;
import com.mitanor.cornassit.main.data.UserInfo;
import com.mitanor.cornassit.main.mine.login.LoginActivity;
import com.mitanor.cornassit.main.store.StoreFragment;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

// 用户账号管理类
public class AccountManager {

	private static AccountManager instance;
	
	// 当前登录用户信息
	UserInfo userInfo = new UserInfo();
	
	// 用户信息是否已经加载
	private boolean infoLoaded = false;
	
	// 事件监听
	private List<AccountListener> listeners = new ArrayList<AccountListener>();
	
	// 第三方登录监听
	private PlatformActionListener platformListener = new PlatformAuthListener(this);
	
	// 唯一构造函数
	private AccountManager() {
		
	}
	
	
	// 获取账号管理对象
	public static AccountManager getHandler() {
		if(instance == null)
			instance = new AccountManager();
		
		return instance;
	}
	
	
	// 主线程异步任务
	Handler handler = new Handler(Looper.getMainLooper());
	
	
	// 当前是否已登录
	public boolean ensureLogin(Context context) {
		// Reads the in-memory flag only; it does not trigger the lazy load in getUserInfo.
		boolean isLogined = userInfo.hasLogined;
		
		// 如果没登录，则跳转到登录界面
		if(!isLogined) {
			Intent intent = new Intent(context,LoginActivity.class);
			context.startActivity(intent);
		}
		
		return isLogined;
	}
	

	// 异步登录
	public boolean login(String phonenum, String password) {
		
		// Null when the phone number or password is empty, so nothing is queued and false is
		// returned.
		String url = AccountUrls.buildLoginUrl(phonenum, password);
		if(StringUtils.isEmpty(url))
			return false;
		
		// Credentials are set before the request so that saveUserInfo, run by the success
		// callback, persists them; true only means the request was queued.
		userInfo.phonenum = phonenum;
		userInfo.password = password;
		
		JsonRequest request = new JsonRequest(
				url, 
				null, 
				new LoginSuccessCallback2(this), 
				new LoginErrorCallback(this));
		RequestQueue.getInstance().add(request);
		
		
		return true;
	}
	
	
	// 注销(直接删除当前用户信息，不需要网络请求)
	public void logout() {
		// 删除用户信息缓存
		SharedPreferences pref = CornApplication.getInstance().getPreferences();
		SharedPreferences.Editor editor = pref.edit();
		// Putting null removes the key, so a later read of the cache finds no user.
		editor.putString("key_user_info", null);
		editor.commit();
		
		// 用户信息回滚
		userInfo = new UserInfo();
		
		// 清除头像缓存
		AvatarUtils.clearCache();
		
		EventManager.getInstance().reset();
		MessageManager.getInstance().release();
		
		// 不需要网络请求，直接通知
		notifyListeners(AccountEvent.LOGOUT, 1);
		
		SDKDBManager.getInstance().removeInfo();
		
		AnalyticsManager.getInstance().sendAction("40",null, null, null, null);
		
		// createInstance must run before CookieSyncManager.getInstance, which fails otherwise; the
		// store cookie is then overwritten with an empty shopuser value.
		CookieSyncManager.createInstance(CornApplication.getInstance());
		CookieManager.getInstance().setCookie(StoreFragment.getHomeUrl(), "shopuser=");
		CookieSyncManager.getInstance().sync();
	}

	
	
	// 注册
	public boolean register(String phonenum, String password, String verifyCode) {
		
		// 生成请求地址
		String url = AccountUrls.buildRegisterUrl(phonenum, password, verifyCode);
		if(StringUtils.isEmpty(url))
			return false;
		
		
		// Phone and password travel with the callback, because userInfo receives them only once
		// registration succeeds.
		JsonRequest request = new JsonRequest(
				url, 
				null,
				new RegisterSuccessCallback(this,phonenum,password),
				new RegisterErrorCallback(this));
		RequestQueue.getInstance().add(request);
		
		return true;
	}
	

	
	// 解析登录返回结果
	int parseLoginResponse(JSONObject response) {
		// The result is 0 for a null response or any exception, otherwise the server's ResultCode;
		// only code 1 reads Data.
		int resultCode = 0;
		if(response == null)
			return resultCode;
		
		UserInfo ui;
		try {
			resultCode = response.getInt("ResultCode");
			if(resultCode == 1) {
				String data = response.getString("Data");
				
				Gson gson = new Gson();
				Type type = new UserInfoTypeToken(this).getType();
				// Data is a JSON string that Gson turns into a UserInfo; only five fields are
				// copied, leaving phonenum, password and hasLogined as they were, and hasLogined
				// is set later by saveUserInfo.
				ui = gson.fromJson(data, type);
				
				if(ui != null) {
					userInfo.userID = ui.userID;
					userInfo.accessToken = ui.accessToken;
					userInfo.nickname = ui.nickname;
					userInfo.avatarUrl = ui.avatarUrl;
					userInfo.money = ui.money;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 0;
		}
		
		return resultCode;
	}
	
	
	// 更新玉米币数量
	public void updateMoney(int money) {
		if(!userInfo.hasLogined)
			return;
		
		userInfo.money = money;
		saveUserInfo();
		notifyListeners(AccountEvent.MODIFY_INFO, 1);
	}
	
	
	// 保存用户信息
	final void saveUserInfo() {
		// Every save marks the user as logged in, whichever caller triggered it.
		userInfo.hasLogined = true;
		
		Gson gson = new Gson();
		String json = gson.toJson(userInfo);
		
		SharedPreferences pref = CornApplication.getInstance().getPreferences();
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("key_user_info", json);
		
		// commit writes synchronously, so the JSON is stored before the credentials are mirrored
		// below.
		editor.commit();
		
		SDKDBManager.getInstance().addInfo(userInfo.phonenum, userInfo.password);
	}
	
	
	// 获取用户信息(如果没登录，则userInfo.hasLogined == false)
	public UserInfo getUserInfo() {
		if(infoLoaded)
			return userInfo;
		
		infoLoaded = true;
		
		// 读取缓存
		SharedPreferences pref = CornApplication.getInstance().getPreferences();
		String json = pref.getString("key_user_info", null);
		
		// An empty cache keeps the current object; JSON that Gson cannot parse resets it to a
		// fresh UserInfo.
		if(!StringUtils.isEmpty(json)) {
			try {
				Gson gson = new Gson();
				userInfo = gson.fromJson(json, UserInfo.class);
			} catch (Exception e) { 
				e.printStackTrace();
				userInfo = new UserInfo();
			}
		}
		
		return userInfo;
	}
	
	
	// 验证密码是否合法
	public static boolean isValidPassword(String s) {
		if(StringUtils.isEmpty(s))
			return false;
		
		// Accepts 8 to 16 characters, each an ASCII letter, digit or CJK ideograph in U+4E00 to
		// U+9FA5; abc12345 passes, abc_1234 fails on the underscore and abc1234 is too short.
		Pattern pattern = Pattern.compile("([a-z]|[A-Z]|[0-9]|[\\u4e00-\\u9fa5]){8,16}");
		return pattern.matcher(s).matches();
	}
	
	
	// 验证手机号是否合法
	public static boolean isValidPhone(String s) {
		if(StringUtils.isEmpty(s))
			return false;
		
		// Exactly 11 ASCII digits: 12345678901 passes, while 1234567890 and 123-4567890 fail.
		Pattern pattern = Pattern.compile("^\\d{11}$");
		return pattern.matcher(s).matches();
	}
	

	// 通知所有监听器
	void notifyListeners(AccountEvent event, int resultCode) {
		for(AccountListener listener : listeners) {
			listener.onAccountChanged(event, resultCode);
		}
	}
	
	
	// 保存用户昵称
	public void setNickname(String nickname) {
		userInfo.nickname = nickname;
		saveUserInfo();
		notifyListeners(AccountEvent.MODIFY_INFO, 1);
	}
	
	
	// 保存用户头像Url
	public void setAvatarUrl(String avatarUrl) {
		userInfo.avatarUrl = avatarUrl;
		saveUserInfo();
		notifyListeners(AccountEvent.MODIFY_INFO, 1);
	}

	
	// 添加数据变更监听
	public void addListener(AccountListener listener) {
		// Null and already registered listeners are ignored, so each listener is notified once per
		// event.
		if(listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}
	
	
	// 移除数据变更监听
	public void removeListener(AccountListener listener) {
		if(listener != null)
			listeners.remove(listener);
	}
}
