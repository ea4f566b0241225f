package unnamed;

import com.mitanor.cornassit.main.data.GameTradeOrProxyInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the newest leveling offer in the header.
 */
class ProxyResponseCallback  implements	ResponseListener<JSONObject> {
	final TradeHeaderFragment fragment;
	ProxyResponseCallback(TradeHeaderFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onResponse(JSONObject response) {
		if(response != null && response.has("Data")){
			try {
				if(response.getJSONObject("Data").has("accountProxys")){
					String info = response.getJSONObject("Data").getString("accountProxys");
					// Unwraps the one-element array: "[{...}]" becomes "{...}". An empty array
					// yields an empty string, for which Gson returns null.
					info = info.substring(info.indexOf("[")+1, info.indexOf("]"));
					Gson gson = new Gson();
					GameTradeOrProxyInfo trade = gson.fromJson(info, GameTradeOrProxyInfo.class);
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
