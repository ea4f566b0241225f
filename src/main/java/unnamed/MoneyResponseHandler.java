/*
 * Reads the coin balance from a JSON reply shaped like {"Data":{"money":N}} and passes it to
 * AccountManager.updateMoney.
 */
package unnamed;

import org.json.JSONObject;

class MoneyResponseHandler implements ResponseListener<JSONObject> {

    final MineFragment fragment;

    MoneyResponseHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing key, a wrong type or a null response is caught and printed, leaving the stored
        // balance unchanged.
        try {
            int money = response.getJSONObject("Data").getInt("money");
            AccountManager.getHandler().updateMoney(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
