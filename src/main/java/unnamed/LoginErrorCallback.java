/*
 * On a failed login request, notifies listeners of LOGIN with code -1 and shows the login timeout
 * toast.
 */
package unnamed;

import com.mitanor.cornassit.R;

class LoginErrorCallback implements ErrorListener {

	final AccountManager owner;
	
	LoginErrorCallback(AccountManager owner) {
		this.owner = owner;
	}

	
	@Override
	public void onError(RequestError error) {
		owner.notifyListeners(AccountEvent.LOGIN, -1);
		AppUtil.showToast(R.string.account_toast_login_timeout);
	}
}
