/*
 * Subclasses Gson's TypeToken so that getType() yields List<AppBaseInfo>, which parseAppInfos
 * passes to Gson.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppInfoListToken extends TypeToken<List<AppBaseInfo>> {

    final AppUpgradeManager owner;

    AppInfoListToken(AppUpgradeManager owner) {
        super();
        this.owner = owner;
    }
}
