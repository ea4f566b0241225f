/*
 * Fetches self-upgrade information off the main thread for SelfUpgradeManager2. Each run makes a
 * request without parameters. onPostExecute stores a non-null result and always notifies the
 * pending callbacks.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.SelfUpgradeInfo;

class SelfUpgradeCheckTask extends AsyncTask<Void, Void, SelfUpgradeInfo> {

    final SelfUpgradeManager2 owner;

    SelfUpgradeCheckTask(SelfUpgradeManager2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected SelfUpgradeInfo doInBackground(Void... params) {
        SelfUpgradeInfo info = null;
        String upgradeUrl = UrlBuilder.getSelfUpgradeUrl();
        String response = null;
        try {
            response = RequestExecutor.execute(new JsonRequest(
                    1, upgradeUrl, null, null, null));

            SharedPreferences sp = CornApplication.getInstance().getPreferences();
            // Written only if execute did not throw; checkSelfUpgrade's one-day throttle reads
            // this stamp.
            sp.edit()
                    .putLong("key_check_self_upgrade_time", System.currentTimeMillis())
                    .commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A thrown request leaves response null, which parses to null info.
        info = owner.parseUpgradeInfo(response);
        return info;
    }

    @Override
    protected void onPostExecute(SelfUpgradeInfo info) {
        super.onPostExecute(info);
        handleResult(info);
    }

    protected void handleResult(SelfUpgradeInfo info) {
        // A null result keeps the previous upgradeInfo, but callbacks are still notified so the
        // default handler can clear checking.
        if (info != null) {
            owner.upgradeInfo = info;
        }
        owner.notifyCallbacks();
    }
}
