/*
 * Handles a successful gender-ranking app-list reply for a RankOtherCardItem. It clears the item's
 * loading flag, then reads the Data.entity.apps string and parses it with Gson into AppBaseInfo
 * objects. It then passes the list to showApps with the gender and show flag fixed when the
 * request was made.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

class AppListResponseHandler implements ResponseListener<JSONObject> {
    final RankOtherCardItem item;
    private final int gender;
    private final boolean show;

    AppListResponseHandler(RankOtherCardItem item, int gender, boolean show) {
        this.item = item;
        this.gender = gender;
        this.show = show;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // This runs first, so the flag is cleared even if parsing below throws.
            item.loading = false;
            JSONObject data = response.getJSONObject("Data");
            JSONObject entity = data.getJSONObject("entity");
            String apps = entity.getString("apps");
            if (!StringUtils.isEmpty(apps)) {
                Gson gson = new Gson();
                List<AppBaseInfo> list = gson.fromJson(apps, new AppListTypeToken(this).getType());
                item.showApps(gender, list, show);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
