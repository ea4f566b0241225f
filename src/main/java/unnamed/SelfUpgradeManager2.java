/*
 * Coordinates checks for a newer build of this app. checkSelfUpgrade can throttle, guards with the
 * checking flag, and sends the default SelfUpgradeResultHandler through requestUpgrade, which lets
 * callbacks share a running SelfUpgradeCheckTask. The task parses with parseUpgradeInfo, stores a
 * non-null result and calls notifyCallbacks. The handler then opens the upgrade screen or shows a
 * toast, and clears checking.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.SelfUpgradeInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelfUpgradeManager2 {
    private static SelfUpgradeManager2 instance;

    private List<SelfUpgradeCallback> callbacks = new ArrayList<>();
    private List<OnChangeListener> listeners = new ArrayList<>();
    /**
     * Kept from the last successful parse; a later null result does not clear it, so callbacks
     * then receive the older info.
     */
    SelfUpgradeInfo upgradeInfo;
    private SelfUpgradeCheckTask checkTask;
    /**
     * Set before a check starts and cleared only by SelfUpgradeResultHandler; until that runs,
     * further checkSelfUpgrade calls start nothing.
     */
    boolean checking = false;
    /**
     * Read by the handler to suppress the no-update toast; overwritten by every call that passes
     * the throttle, even while checking.
     */
    boolean forceCheck = false;

    private SelfUpgradeCallback defaultCallback = new SelfUpgradeResultHandler(this);

    /**
     * Listener type of the listeners list.
     */
    public interface OnChangeListener {
    }

    private SelfUpgradeManager2() {

    }

    public static SelfUpgradeManager2 getInstance() {
        if (instance == null) {
            instance = new SelfUpgradeManager2();
        }
        return instance;
    }

    public void requestUpgrade(SelfUpgradeCallback callback) {
        addCallback(callback);
        if (checkTask == null
                || checkTask.getStatus() != AsyncTask.Status.RUNNING) {
            checkTask = new SelfUpgradeCheckTask(this);
            checkTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    public void checkSelfUpgrade(boolean forceCheck) {
        // With true, the call returns when the last stamped request is under 86400000 ms (24 h)
        // old; false skips this test. Example: true with a check 2 h ago returns and leaves the
        // fields unchanged.
        if (forceCheck) {
            SharedPreferences sp = CornApplication.getInstance().getPreferences();
            long lastCheckTime = sp.getLong("key_check_self_upgrade_time", 0);
            if (System.currentTimeMillis() - lastCheckTime < 86400000L) {
                return;
            }
        }

        this.forceCheck = forceCheck;

        if(!this.checking) {
            this.checking = true;
            requestUpgrade(this.defaultCallback);
        }
    }

    private void addCallback(SelfUpgradeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    final void notifyCallbacks() {
        // One-shot delivery: the list is cleared afterwards, so each callback is answered once.
        for (SelfUpgradeCallback callback : callbacks) {
            callback.onSelfUpgradeResult(upgradeInfo);
        }
        callbacks.clear();
    }

    SelfUpgradeInfo parseUpgradeInfo(String rsp) {
        SelfUpgradeInfo info = null;
        // Yields info only when Data.hasHigherVersion equals 1 and upgradeInfo parses; for example
        // {"Data":{"hasHigherVersion":0}} gives null, and JSON errors are caught and give null.
        if (rsp != null) {
            try {
                JSONObject json = new JSONObject(rsp);
                JSONObject data = json.getJSONObject("Data");
                if (data != null) {
                    if (data.has("hasHigherVersion")) {
                        int hasHigherVer = data.getInt("hasHigherVersion");
                        if (hasHigherVer == 1) {
                            String upgradeInfoData = data.getString("upgradeInfo");
                            info = new Gson().fromJson(upgradeInfoData,
                                    new SelfUpgradeInfoToken(this).getType());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return info;
    }
}
