/*
 * Response callback that forwards each voice search JSON response to the activity's static
 * handleSearchResponse.
 */
package unnamed;

import com.mitanor.cornassit.main.search.VoiceSearchActivity;

import org.json.JSONObject;

public class VoiceSearchResultListener implements ResponseListener<JSONObject> {
	final VoiceSearchActivity activity;

	public VoiceSearchResultListener(VoiceSearchActivity activity) {
		this.activity = activity;
	}

	public void onResponse(JSONObject response) {
		VoiceSearchActivity.handleSearchResponse(activity, response);
	}
}
