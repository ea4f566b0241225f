package unnamed;

import android.app.Activity;

import com.mitanor.cornassit.R;

import org.json.JSONObject;

/**
 * ResultCode 1 counts as success. Any other code shows the failure toast, and JSON errors are
 * logged; both also dismiss the progress dialog.
 */
class ReleaseSuccessCallback implements ResponseListener<JSONObject> {

	final HotVoteFragment outer;
	ReleaseSuccessCallback(HotVoteFragment owner) {
		outer = owner;
	}
	
	@Override
	public void onResponse(JSONObject json) {
		try {
			if (json.getInt("ResultCode") == 1) {
				outer.dismissProgress();
				AppUtil.showToast(R.string.cornfield_hot_release_success);
				Activity act = outer.getActivity();
				// getActivity() returns null once the fragment is detached.
				if (act != null) {
					act.finish();
				}
			} else {
				outer.dismissProgress();
				AppUtil.showToast(R.string.cornfield_hot_release_failure);
			}
		} catch (Exception e) {
			e.printStackTrace();
			outer.dismissProgress();
		}
	}
	
}
