/*
 * Notified when a package change removes an entry from the manager's upgrade list.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import java.util.List;

public interface AppUpgradeListener {
    void onAppsUpdated(List<AppBaseInfo> apps);
}
