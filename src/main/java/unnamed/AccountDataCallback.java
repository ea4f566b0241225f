/*
 * Fills the account screen from a loaded account response: if the activity is still alive, it
 * reads the Data object and shows the game count and total valuation, skipping either one when it
 * is empty.
 */
package unnamed;

import com.mitanor.cornassit.main.mine.game.MyGameAccountActivity;

import org.json.JSONObject;

/**
 * 加载账户信息时的回调
 */
public class AccountDataCallback implements ResponseListener<JSONObject> {
    final MyGameAccountActivity activity;

    public AccountDataCallback(MyGameAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // 有实际数据返回，刷新界面
        if (activity.isFinishing()) {
            // A finishing activity gets no view updates, so a response that arrives after the
            // screen closes is dropped.
            return;
        }
        try {
            // A missing key or a Data that is not an object throws JSONException, which the catch
            // only logs; the game count may already be shown when allGuessPrice is missing.
            JSONObject dataPart = response.getJSONObject("Data");
            String gameNumber = dataPart.getString("gameAmount");
            if (!StringUtils.isEmpty(gameNumber)) {
                MyGameAccountActivity.getGameNumberView(activity).setText(gameNumber);
            }
            String totalPrice = dataPart.getString("allGuessPrice");
            if (!StringUtils.isEmpty(totalPrice)) {
                MyGameAccountActivity.getTotalValuationView(activity).setText(totalPrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
