/*
 * Subclasses Gson's TypeToken so that getType() yields SelfUpgradeInfo for the Gson call in
 * parseUpgradeInfo.
 */
package unnamed;

import com.mitanor.cornassit.main.data.SelfUpgradeInfo;
import com.google.gson.reflect.TypeToken;

class SelfUpgradeInfoToken extends TypeToken<SelfUpgradeInfo> {

    final SelfUpgradeManager2 owner;

    SelfUpgradeInfoToken(SelfUpgradeManager2 owner) {
        super();
        this.owner = owner;
    }
}
