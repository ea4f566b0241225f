/*
 * Receives third-party platform callbacks for AccountManager. A cancel is only logged. Completion
 * of action 8 with stored platform data posts an AuthCompleteTask to the main handler, and any
 * error notifies THIRDPARTY_AUTH with code 0.
 */
package unnamed;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

// 第三方平台授权监听(用于通知第三方授权结果)
class PlatformAuthListener implements PlatformActionListener {

	final AccountManager owner;
	
	PlatformAuthListener(AccountManager owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onCancel(Platform platform, int action) {
		Log.i("authlog","PlatformAction onCancel : " + action);
	}

	
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.i("authlog","PlatformAction onComplete : " + action);
		
		// 只处理获取用户信息的动作(8)
		if(action != 8)
			return;
		
		// 授权信息存在时才通知授权完成
		if(platform.getDb() != null) {
			owner.handler.post(new AuthCompleteTask(this));
		}
	}

	
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Notifies directly on the calling thread, not through the main handler.
		owner.notifyListeners(AccountEvent.THIRDPARTY_AUTH, 0);
	}
}
