/*
 * Holds the id list and version that decide which statistics records are kept. At start
 * StatReporter passes the saved file to loadFromJson. fetchInit asks the server for ids newer than
 * version, and DefineSuccessListener merges the reply and calls saveDefines, which writes that
 * same file.
 */
package unnamed;

import android.util.Log;

import com.mitanor.cornassit.main.base.CornApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DefineManager {
	public List<String> ids = new ArrayList<String>();
	private boolean initialized = false;
    public int version = 1;

    public DefineManager() {
    }

    /**
     * Appends ids without clearing the list and overwrites version. Entries must be JSON strings.
     * On a JSONException, any ids appended before it stay in the list.
     */
    public void loadFromJson(String json) {
        try {
            Log.i("records", json);
            JSONObject obj=new JSONObject(json);
            this.version=obj.getInt("version");

            JSONArray ids=obj.getJSONArray("ids");
            for (int i = 0; i < ids.length(); i++) {
                this.ids.add((String) ids.get(i));
            }
        } catch (JSONException e) {

        }
    }

    public void fetchInit() {

        String url = StatReporter.getServerUrl() + "/assistant/init?version="
            + String.valueOf(this.version);

        JsonRequest request = new JsonRequest(url,
            null, new DefineSuccessListener(this), new DefineErrorListener(this));

        RequestQueue.getInstance().add(request);
    }



    /**
     * An empty list lets every id through. Otherwise an id passes when any stored id is a
     * substring of it: with ["page_"], "page_home" matches. id must be non-null once the list has
     * entries.
     */
    public boolean matchesAnyId(String id) {
        if (ids.size() == 0) {
            return true;
        } else {
            for (String i : ids) {
                if (id.indexOf(i) != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    final void saveDefines() throws IOException, JSONException  {

        File file = new File(CornApplication.getInstance().getFilesDir(),
            "defines");
        FileOutputStream s = new FileOutputStream(file);
        JSONObject obj=new JSONObject();
        obj.put("version", this.version);
        JSONArray array=new JSONArray();
        for (String id : this.ids) {
            array.put(id);
        }
        obj.put("ids", array);

        byte[] re = obj.toString().getBytes();
        // Clearing and re-parsing makes the in-memory list exactly what gets written to the file.
        this.ids.clear();
        this.loadFromJson(obj.toString());
        try {
            s.write(re, 0, re.length);
        }
        finally {
            s.close();
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
