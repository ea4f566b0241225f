/*
 * Passes a successful vote reply from the request queue to HotPkItemView.handleVoteResponse().
 */
package unnamed;

import org.json.JSONObject;

class PkVoteResponseListener implements
		ResponseListener<JSONObject> {
	final HotPkItemView owner;

	PkVoteResponseListener(HotPkItemView view) {
		owner = view;
	}

	@Override
	public void onResponse(JSONObject response) {
		owner.handleVoteResponse(response);
	}
}
