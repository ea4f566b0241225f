/*
 * Parses the registration reply with parseLoginResponse, so on code 1 its Data fills userInfo as a
 * login would. It then stores the captured phone number and password, saves the user as logged in,
 * and starts messaging and the sign-in mission. REGISTER is always sent with the parsed code.
 */
package unnamed;

import com.mitanor.cornassit.main.base.CornApplication;

import org.json.JSONObject;

class RegisterSuccessCallback implements ResponseListener<JSONObject> {
	
	final AccountManager owner;
	
	private final String phoneNum;
	private final String password;
	
	RegisterSuccessCallback(AccountManager owner, String phoneNum, String password) {
		this.owner = owner;
		this.phoneNum = phoneNum;
		this.password = password;
	}

	
	@Override
	public void onResponse(JSONObject response) {
		int resultCode = owner.parseLoginResponse(response);
		
		if(resultCode == 1) {
			owner.userInfo.phonenum = phoneNum;
			owner.userInfo.password = password;
			owner.saveUserInfo();
			
			MessageManager.getInstance().init(CornApplication.getInstance());
			EventManager.getInstance().complete(MissionType.SIGN_IN);
		}
		owner.notifyListeners(AccountEvent.REGISTER, resultCode);
	}
}
