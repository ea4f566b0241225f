/*
 * Receives the manager's current upgradeInfo once per completed check; null when none has been
 * found.
 */
package unnamed;

import com.mitanor.cornassit.main.data.SelfUpgradeInfo;

public interface SelfUpgradeCallback {
    void onSelfUpgradeResult(SelfUpgradeInfo info);
}
