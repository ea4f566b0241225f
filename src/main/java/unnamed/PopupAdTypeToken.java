package unnamed;

import com.mitanor.cornassit.main.data.AdInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gives Gson the List<AdInfo> type for the popup ad list JSON. The owner is the PopupAdManager.
 */
class PopupAdTypeToken extends TypeToken<List<AdInfo>> {
    final Object manager;

    PopupAdTypeToken(Object manager) {
        this.manager = manager;
    }
}
