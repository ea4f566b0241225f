/*
 * Parses the proxy request's response and shows its first entry in the fragment's header.
 */
package unnamed;

import com.mitanor.cornassit.main.data.GameTradeOrProxyInfo;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProxyResponseCallback  implements	ResponseListener<JSONObject> {
	final TradeHeaderFragment fragment;
	ProxyResponseCallback(TradeHeaderFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onResponse(JSONObject response) {
		// Responses without Data, or without accountProxys inside it, are ignored.
		if(response != null && response.has("Data")){
			// Malformed JSON is printed and otherwise ignored.
			try {
				if(response.getJSONObject("Data").has("accountProxys")){
					String info = response.getJSONObject("Data").getString("accountProxys");
					// Takes the first element of the array: "[{...}, ...]" becomes "{...}". An empty array
					// yields an empty string, for which Gson returns null.
					JSONArray proxys = new JSONArray(info);
					info = proxys.length() > 0 ? proxys.getJSONObject(0).toString() : "";
					Gson gson = new Gson();
					GameTradeOrProxyInfo trade = gson.fromJson(info, GameTradeOrProxyInfo.class);
					// Only a parsed entry is passed on; showTrade also returns early once the
					// fragment is detached.
					if(trade != null){
						this.fragment.showTrade(trade);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
