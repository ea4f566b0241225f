/*
 * Default result handler for SelfUpgradeManager2: it either launches the upgrade screen with the
 * found info or reports that no update exists, and it always ends the manager's checking state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.SelfUpgradeInfo;
import com.mitanor.cornassit.main.upgrade.SelfUpgradeActivity;

class SelfUpgradeResultHandler implements SelfUpgradeCallback {

    final SelfUpgradeManager2 owner;

    SelfUpgradeResultHandler(SelfUpgradeManager2 manager) {
        this.owner = manager;
    }

    @Override
    public void onSelfUpgradeResult(SelfUpgradeInfo info) {

        if (info != null) {
            Context application = CornApplication.getInstance();
            // NEW_TASK is required because the activity is started from the application context
            // rather than an activity.
            Intent mainIntent = new Intent(application, SelfUpgradeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_upgrade_info", info);
            mainIntent.putExtras(bundle);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("recordId", info.pkgName);
            application.startActivity(mainIntent);
        } else if(!this.owner.forceCheck) {
            Toast.makeText(CornApplication.getInstance(), R.string.check_upgrade_no,
                    Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, so the next checkSelfUpgrade can start a check.
        this.owner.checking = false;
    }
}
