package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

class DefineSuccessListener implements ResponseListener<JSONObject> {
    final DefineManager owner;

    DefineSuccessListener(DefineManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The version is kept, so the next init asks only for a newer list.
            this.owner.version = response.optInt("version", this.owner.version);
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
