package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

class DefineSuccessListener implements ResponseListener<JSONObject> {
    final DefineManager owner;

    DefineSuccessListener(DefineManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONArray obj = response.getJSONArray("ids");

            for (int i = 0; i < obj.length(); i++) {
                JSONObject idObj = (JSONObject) (obj.get(i));
                this.owner.ids.add(idObj.getString("id"));
            }

            this.owner.saveDefines();
            this.owner.setInitialized(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
