/*
 * Handles a successful init reply. It takes the new version, appends each reply id to the owner's
 * list, saves the list and marks the owner initialized.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class DefineSuccessListener implements ResponseListener<JSONObject> {
    final DefineManager owner;

    DefineSuccessListener(DefineManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        int oldVersion = this.owner.version;
        List<String> added = new ArrayList<String>();
        try {
            // The version is kept, so the next init asks only for a newer list.
            this.owner.version = response.optInt("version", this.owner.version);
            JSONArray obj = response.getJSONArray("ids");

            for (int i = 0; i < obj.length(); i++) {
                JSONObject idObj = (JSONObject) (obj.get(i));
                String id = idObj.getString("id");
                // Each appended id is remembered so the catch block can take it back out.
                if (this.owner.ids.add(id)) {
                    added.add(id);
                }
            }

            this.owner.saveDefines();
            this.owner.setInitialized(true);
        } catch (Exception e) {
            // Any failure, including a failed save, restores the old version and removes the
            // appended ids, leaving the owner as it was before the reply.
            this.owner.version = oldVersion;
            for (String id : added) {
                this.owner.ids.remove(id);
            }
            e.printStackTrace();
        }
    }
}
