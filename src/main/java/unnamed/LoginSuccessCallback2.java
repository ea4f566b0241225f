/*
 * Handles the login reply: parseLoginResponse fills userInfo. On code 1 the user is saved as
 * logged in, the message manager starts, the sign-in mission completes and a toast appears.
 * Listeners always receive LOGIN with the parsed code.
 */
package unnamed;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;

import org.json.JSONObject;

class LoginSuccessCallback2 implements ResponseListener<JSONObject> {
	
	final AccountManager owner;

	LoginSuccessCallback2(AccountManager owner) {
		this.owner = owner;
	}

	 
	@Override
	public void onResponse(JSONObject response) {
		int resultCode = owner.parseLoginResponse(response);
		if(resultCode == 1) {
			owner.saveUserInfo();
			
			MessageManager.getInstance().init(CornApplication.getInstance());
			EventManager.getInstance().complete(MissionType.SIGN_IN);
			AppUtil.showToast(R.string.account_toast_login_success);
		}
		owner.notifyListeners(AccountEvent.LOGIN, resultCode);
		
	}
}
