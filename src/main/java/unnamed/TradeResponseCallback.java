/*
 * Parses the trade request's response and shows its entry in the fragment's header.
 */
package unnamed;

import com.mitanor.cornassit.main.data.GameTradeOrProxyInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class TradeResponseCallback implements ResponseListener<JSONObject> {

	final TradeHeaderFragment fragment;
	
	TradeResponseCallback(TradeHeaderFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onResponse(JSONObject response) {
		if(response != null && response.has("Data")){
			// JSON errors are printed and otherwise ignored.
			try {
				if(response.getJSONObject("Data").has("accountTrades")){
					String info = response.getJSONObject("Data").getString("accountTrades");
					// Strips the outer brackets from the array text, so "[{...}]" becomes "{...}".
					// An empty array "[]" becomes an empty string, for which Gson returns null,
					// and nothing is shown.
					info = info.substring(info.indexOf("[")+1, info.lastIndexOf("]"));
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
