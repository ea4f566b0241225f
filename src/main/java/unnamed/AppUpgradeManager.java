/*
 * Keeps the process-wide list of apps with a newer version on offer, plus the callers waiting for
 * it. requestAppUpgrades queues a one-shot callback and starts an AppUpgradeCheckTask unless one
 * is running, so callers arriving mid-check share its result. The task calls back into
 * buildCheckParams, parseAppInfos, saveAppInfos and removeUpToDate, then sets appInfos and calls
 * notifyCallbacks. Package changes arriving through onPackageChanged prune appInfos and notify
 * long-lived listeners. The raw server response is also kept in a file that getCachedAppInfos can
 * reparse.
 */
package unnamed;

import android.os.AsyncTask;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.receiver.AppStateChangedDispatch;
import com.mitanor.cornassit.main.upgrade.UpgradeParamItem;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppUpgradeManager implements AppListCallback {

    private static AppUpgradeManager instance;

    private List<AppUpgradeCallback> callbacks = new ArrayList<>();
    private List<AppUpgradeListener> listeners = new ArrayList<>();
    /**
     * Last non-null list from a check, null until one succeeds; replaced by AppUpgradeCheckTask
     * and pruned in place by onPackageChanged.
     */
    List<AppBaseInfo> appInfos;
    private AppUpgradeCheckTask checkTask;

    private AppUpgradeManager() {
        // This registration routes package events to onPackageChanged; it happens once, when the
        // singleton is first built.
        AppStateChangedDispatch.getInstance().addListener(this);
    }

    public static AppUpgradeManager getInstance() {
        if (instance == null) {
            instance = new AppUpgradeManager();
        }
        return instance;
    }

    public void checkAppUpgrades() {
        requestAppUpgrades(null);
    }

    public void requestAppUpgrades(AppUpgradeCallback callback) {
        addCallback(callback);
        // A pending or finished task is replaced; a running one is left alone, and the new
        // callback waits for its result.
        if (checkTask == null
                || checkTask.getStatus() != AsyncTask.Status.RUNNING) {
            checkTask = new AppUpgradeCheckTask(this);
            checkTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    private void addCallback(AppUpgradeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Callbacks are one-shot: they are cleared after delivery, so each request is answered once,
     * possibly with null if no check has produced a list yet.
     */
    final void notifyCallbacks() {
        for (AppUpgradeCallback callback : callbacks) {
            callback.onAppsLoaded(this.appInfos);
        }
        callbacks.clear();
    }

    private void notifyListeners() {
        for (AppUpgradeListener listener : listeners) {
            listener.onAppsUpdated(this.appInfos);
        }
    }

    @Override
    public void onPackageChanged(int changeType, String pkgName) {
        if (this.appInfos != null) {
            boolean shouldUpdate = false;
            Iterator<AppBaseInfo> iterator = this.appInfos.iterator();
            while (iterator.hasNext()) {
                AppBaseInfo info = iterator.next();
                if (StringUtils.isEqual(info.getPackageName(), pkgName)) {
                    // changeType 2 removes the matching entry unconditionally; any other type
                    // removes it only when AppUtils.isVersionAtLeast returns true for its offered
                    // versionCode.
                    if (changeType == 2
                            || AppUtils.isVersionAtLeast(
                            CornApplication.getInstance(), info.getPackageName(), info.getVersionCode())) {
                        iterator.remove();
                        shouldUpdate = true;
                    }
                    // only the first entry with this package name is considered
                    break;
                }
            }

            // Listeners hear only about removals, not about lists set by a check.
            if (shouldUpdate) {
                notifyListeners();
            }
        }
    }

    List<AppBaseInfo> parseAppInfos(String rsp) {
        List<AppBaseInfo> appInfos = null;
        // Null or empty input, a missing key or malformed JSON all yield null; exceptions are
        // caught and printed.
        if (!StringUtils.isEmpty(rsp)) {
            try {
                JSONObject json = new JSONObject(rsp);
                JSONObject data = json.getJSONObject("Data");
                if (data != null) {
                    String apps = data.getString("apps");
                    if (!StringUtils.isEmpty(apps)) {
                        appInfos = new Gson().fromJson(apps,
                                new AppInfoListToken(this).getType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return appInfos;
    }

    /**
     * Stores the raw response rather than the parsed list, so the cache can be reparsed later with
     * parseAppInfos.
     */
    void saveAppInfos(String data) {
        FileUtil.writeFile(CornApplication.getInstance(),
                "app_upgrade_infos.txt", data);
    }

    /**
     * Mutates the given list: entries for which AppUtils.isVersionAtLeast reports true for their
     * package and offered versionCode are removed.
     */
    void removeUpToDate(List<AppBaseInfo> appInfos) {
        if (appInfos != null) {
            Iterator<AppBaseInfo> iterator = appInfos.iterator();
            while (iterator.hasNext()) {
                AppBaseInfo info = iterator.next();
                if (AppUtils.isVersionAtLeast(
                        CornApplication.getInstance(), info.getPackageName(), info.getVersionCode())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Reads the file on the calling thread and does not apply removeUpToDate, unlike the task's
     * paths.
     */
    public List<AppBaseInfo> getCachedAppInfos() {
        String cachedData = FileUtil.readFile(CornApplication.getInstance(),
                "app_upgrade_infos.txt");
        return parseAppInfos(cachedData);
    }

    /**
     * Returns null when the scan yields nothing, when every app is hidden, or when encoding
     * throws. Otherwise it returns one "apps" entry holding a UTF-8 URL-encoded JSON array of
     * package name and versionCode items. Example: two visible apps give one two-element array.
     */
    final Map<String, String> buildCheckParams() {
        Map<String, String> params = null;

        List<AppInfo> scannedApps = InstalledAppScanner.scanInstalledApps(CornApplication.getInstance());

        if (scannedApps != null && scannedApps.size()>0) {
            List<UpgradeParamItem> paramList = new ArrayList<>();
            for (AppInfo appInfo : scannedApps) {
                // Hidden apps are never sent to the server.
                if (!appInfo.hidden) {
                    UpgradeParamItem item = new UpgradeParamItem();
                    item.pkgName = appInfo.packageName;
                    item.versionCode = appInfo.versionCode;
                    paramList.add(item);
                }
            }

            // The scanned list is emptied once its visible entries are copied into paramList.
            scannedApps.clear();

            if (paramList.size() > 0) {
                Gson gson = new Gson();
                try {
                    params = new HashMap<>();
                    params.put("apps", URLEncoder.encode(gson.toJson(paramList), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return params;
    }

    public void addListener(AppUpgradeListener listener) {
        // Null and duplicate listeners are ignored, so each is notified once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppUpgradeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
