/*
 * Turns a gift-detail response into a GiftInfo for the detail activity, then shows the data area,
 * hides the loading view and refreshes it.
 */
package unnamed;

import android.view.View;

import com.mitanor.cornassit.main.data.GiftInfo;
import com.mitanor.cornassit.main.mine.gift.GiftDetailActivity;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GiftDetailCallback implements ResponseListener<JSONObject> {
    final GiftDetailActivity activity;

    public GiftDetailCallback(GiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONObject dataPart = response.getJSONObject("Data");
            // Data.giftDetail holds JSON text rather than a nested object, so Gson parses it a
            // second time; a parse failure is only logged.
            String giftDetailStr = dataPart.getString("giftDetail");
            Gson gson = new Gson();
            GiftDetailActivity.setGiftInfo(activity, gson.fromJson(giftDetailStr, GiftInfo.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These steps run even when parsing failed, so the data view is shown and refreshed with
        // the gift info the activity already held.
        GiftDetailActivity.getDataView(activity).setVisibility(View.VISIBLE);
        GiftDetailActivity.getLoadingView(activity).setVisibility(View.GONE);
        GiftDetailActivity.refreshView(activity);
    }
}
