/*
 * Collects statistics records, keeping only ids the DefineManager list admits, and ships them with
 * device and session fields as one JSON object. The constructor snapshots those fields, sends any
 * batch left in the reports file by an earlier saveReports, then loads the define list from its
 * file. updateDefines asks the server for a newer list, and saveReports stores the current batch
 * for the next start.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.util.Log;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {

    /**
     * Reads the base URL from a system property, falling back to a fixed default.
     */
    static String getServerUrl() {
        return System.getProperty("cornassit.stat.url", "http://stat.example");
    }

    private boolean enabled = true;
    private List<StatRecord> records = new ArrayList<StatRecord>();

    private DefineManager defines = new DefineManager();

    /**
     * time is taken once at construction, so every batch from this instance carries the same time.
     */
    private String time;
    private String networkClass;
    private String uid;
    private String imei;
    private String imsi;
    private String iccid;
    private String channel;
    /**
     * A random UUID per instance, so each reporter is its own session.
     */
    private String sessionId;
    private String devices;
    private String version;

    @SuppressLint("SimpleDateFormat")
	public StatReporter() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        this.time = sdf.format(new Date(System.currentTimeMillis()));
        this.networkClass = AnalyticsManager.getNetworkType();
        this.imei = DensityUtils.getImei();
        this.imsi = DensityUtils.getImsi();
        this.iccid = DensityUtils.getIccid();

        final UserInfo info = AccountManager.getHandler().getUserInfo();
        // An empty uid marks a user who is not logged in.
        this.uid = info.hasLogined ? info.userID : "";
        this.channel = AnalyticsManager.getChannel();
        this.sessionId = UUID.randomUUID().toString();
        this.devices = AnalyticsManager.getDeviceName();
        this.version=AnalyticsManager.getAppVersion();

        // loadReports runs while records is still empty, so its clearing in sendReport drops
        // nothing.
        this.loadReports();
        this.loadDefines();
    }

    private void loadDefines() {
        File file = new File(CornApplication.getInstance().getFilesDir(),"defines");
        if (file.exists()) {
            try {
                FileInputStream s = new FileInputStream(file);
                // The buffer is sized to the file length and filled by a single read.
                byte[] re = new byte[(int) file.length()];
                s.read(re);
                String str=new String(re);
                s.close();

                this.defines.loadFromJson(str);
            }
            catch (Exception e) {
                // A file that cannot be read is deleted; loadFromJson handles its own JSON errors.
                file.delete();
            }

        }
    }

    public void addRecord(StatRecord record) {
        // With an empty define list every record is kept.
        if (this.defines.matchesAnyId(record.getId())) {
            Log.i("records", record.getTime()+record.getId());
            this.records.add(record);
        }
    }

    /**
     * A JSONException stops filling the object, and any fields put before it are still returned.
     */
    private String toJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("imei", this.imei);
            obj.put("imsi", this.imsi);
            obj.put("iccid", this.iccid);
            obj.put("channel", this.channel);
            obj.put("version", this.version);
            obj.put("time", this.time);
            obj.put("networkClass", this.networkClass);
            obj.put("devices", this.devices);
            obj.put("uid", this.uid);
            obj.put("sessionId", this.sessionId);

            JSONArray array = new JSONArray();
            for (StatRecord r : this.records) {
                JSONObject s = new JSONObject();
                s.put("id", r.id);
                s.put("time", r.time);

                array.put(s);
            }

            obj.put("records", array);
        }
        catch (JSONException e)
        {

        }

        return obj.toString();
    }

    public void loadReports() {
        File file = new File(CornApplication.getInstance().getFilesDir(),
            "reports");
        if (file.exists()) {
            try {
                FileInputStream s = new FileInputStream(file);
                byte[] re = new byte[(int) file.length()];
                s.read(re);
                s.close();
                // The file is deleted before sending, so a saved batch is sent from here at most
                // once.
                file.delete();

                sendReport(new String(re));
            }
            catch (Exception e) {

            }

        }
    }

    public void saveReports() {
        try {
            File file = new File(CornApplication.getInstance().getFilesDir(),
                "reports");
            // Opening the stream overwrites any earlier saved batch.
            FileOutputStream s = new FileOutputStream(file);
            try {
                byte[] jsonStrBytes = toJson().toString().getBytes();
                s.write(jsonStrBytes, 0, jsonStrBytes.length);
            }
            finally {
                s.close();
            }
        }
        catch (Exception e) {
        }

        // Records are cleared whether or not the write succeeded.
        this.records.clear();
    }

    private void sendReport(String json) throws JSONException {
        String url = getServerUrl() + "/assistant/report";
        // The JSON text is parsed first, so invalid text throws before anything is queued.
        JsonRequest request = new JsonRequest(url,
            new JSONObject(json), new ReportSuccessListener(this), new ReportErrorListener(this));

        RequestQueue.getInstance().add(request);

        this.records.clear();
    }

    public void updateDefines() {
        this.defines.fetchInit();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
