/*
 * Handles the welcome screen's startup response: it stores the trade-on flag if present, parses
 * the startup picture into an AdInfo set on the activity, then either displays the ad image with
 * StartupImageListener or schedules entry to the main screen. Any exception along the way,
 * including a missing Data or startUpPic field, also schedules entry, so a bad response still
 * moves the screen on.
 */
package unnamed;

import com.mitanor.cornassit.main.WelcomeActivity;
import com.mitanor.cornassit.main.data.AdInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

public class StartupDataCallback implements ResponseListener<JSONObject> {
    final WelcomeActivity activity;

    public StartupDataCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("Data");
            if (data.has("isTradeOn")) {
                int tradeOn = data.getInt("isTradeOn");
                // Only the value 1 turns trading on; any other number turns it off.
                SettingsStore.getInstance().setTradeOn(tradeOn != 1 ? false : true);
            }

            String adInfoData = data.getString("startUpPic");

            Gson gson = new Gson();
            AdInfo adInfo = gson.fromJson(adInfoData, new AdInfoTypeToken(this) .getType());
            WelcomeActivity.setAdInfo(this.activity, adInfo);

            ImageLoader imageLoader = ImageLoader.getInstance();
            String adImgUrl = WelcomeActivity.getAdInfo(this.activity).getImgUrl();

            // An empty image URL skips the ad and schedules entry to the main screen.
            if (StringUtils.isEmpty(adImgUrl))
                WelcomeActivity.scheduleEnterMain(this.activity);
            else
                imageLoader.displayImage(adImgUrl, WelcomeActivity.getAdImageView(this.activity), imageLoader.getStartupDisplayOptions(), new StartupImageListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            WelcomeActivity.scheduleEnterMain(this.activity);
        }
    }
}
