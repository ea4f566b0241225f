/*
 * Receives the app upgrade list once per completed check; the list may be null.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;

import java.util.List;

public interface AppUpgradeCallback {
    void onAppsLoaded(List<AppBaseInfo> apps);
}
