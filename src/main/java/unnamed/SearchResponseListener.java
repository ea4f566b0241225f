/*
 * Passes each successful search JSON response straight to
 * AddSearchActivity.handleResultFromActivity for its activity, and parses nothing itself.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.hot.AddSearchActivity;

import org.json.JSONObject;

public class SearchResponseListener implements ResponseListener<JSONObject> {

    final AddSearchActivity activity;

    public SearchResponseListener(AddSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        AddSearchActivity.handleResultFromActivity(this.activity, response);
    }
}
