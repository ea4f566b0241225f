/*
 * On a failed nickname request, cancels the nickname screen's progress dialog; the RequestError is
 * not inspected.
 */
package unnamed;

import com.mitanor.cornassit.main.mine.ChangeNicknameActivity;

public class NicknameErrorCallback implements ErrorListener {

	final ChangeNicknameActivity activity;
	
	public NicknameErrorCallback(ChangeNicknameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(RequestError result) {
		ChangeNicknameActivity.getProgressDialog(activity).cancel();
	}
}
