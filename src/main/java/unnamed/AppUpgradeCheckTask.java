/*
 * Runs one upgradable-app check off the main thread for AppUpgradeManager and hands the result
 * back to it. doInBackground either reuses the cached file or builds request parameters from
 * installed apps, queries the upgrade URL, stamps the check time and saves the raw response. In
 * both cases it then drops apps that pass the installed-version check. onPostExecute stores a
 * non-null list on the manager, may show a notification at most once a day, and always notifies
 * and clears the manager's pending callbacks.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.base.CornApplication;

import java.util.List;
import java.util.Map;

class AppUpgradeCheckTask extends AsyncTask<Void, Void, List<AppBaseInfo>> {

    final AppUpgradeManager owner;

    AppUpgradeCheckTask(AppUpgradeManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    protected List<AppBaseInfo> doInBackground(Void... params) {
        List<AppBaseInfo> appInfos = null;
        SharedPreferences sp = CornApplication.getInstance().getPreferences();
        long lastCheckTime = sp.getLong("key_check_app_upgrade_time", 0);
        // Under 1000 ms since the last stamped request, no request is made, and the cache file is
        // read only if the manager has no list yet. Otherwise appInfos stays null and the manager
        // keeps its current list. Example: a check 300 ms after one that succeeded returns null,
        // and callbacks get the existing list.
        if (System.currentTimeMillis() - lastCheckTime < 1000L) {
            if (owner.appInfos == null) {
                String cachedData = FileUtil.readFile(CornApplication.getInstance(),
                        "app_upgrade_infos.txt");
                appInfos = owner.parseAppInfos(cachedData);
            }
        } else {
            Map<String, String> checkParams = owner.buildCheckParams();
            if(checkParams == null) {
                // No visible installed apps or an encoding failure: returns null before any
                // request or timestamp write.
                return appInfos;
            }

            String upgradeUrl = UrlBuilder.getUpgradeUrl();
            String response = null;
            try {
                response = RequestExecutor.execute(new JsonRequest(
                        1, upgradeUrl, checkParams, null, null));

                // Stamped only when execute returns without throwing, so a failed request does not
                // delay the next one.
                sp.edit()
                        .putLong("key_check_app_upgrade_time", System.currentTimeMillis())
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            appInfos = owner.parseAppInfos(response);

            // Written only when parsing produced a list.
            if (appInfos != null) {
                owner.saveAppInfos(response);
            }
        }

        // No-op for null; otherwise removes entries in place on both paths.
        owner.removeUpToDate(appInfos);

        return appInfos;
    }

    @Override
    protected void onPostExecute(List<AppBaseInfo> appInfos) {
        super.onPostExecute(appInfos);

        handleResult(appInfos);
    }

    protected void handleResult(List<AppBaseInfo> appInfos) {
        if (appInfos != null) {
            owner.appInfos = appInfos;
            showNotification(appInfos);
        }
        owner.notifyCallbacks();
    }

    private void showNotification(List<AppBaseInfo> appInfos) {
        if (appInfos != null && appInfos.size() > 0) {
            SharedPreferences sp = CornApplication.getInstance().getPreferences();
            long lastNotifyTime = sp.getLong("key_check_self_upgrade_notify_time", 0);
            // 86400000 ms is 24 hours; the stamp lives in preferences, so the limit holds across
            // restarts.
            if (System.currentTimeMillis() - lastNotifyTime > 86400000L) {
                NotificationHelper.getInstance().showAppUpdateNotification(appInfos);

                sp.edit().putLong("key_check_self_upgrade_notify_time", System.currentTimeMillis())
                        .commit();
            }
        }
    }
}
