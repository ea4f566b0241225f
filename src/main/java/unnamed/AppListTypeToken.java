/*
 * Gives Gson the generic List<AppBaseInfo> type, which a plain class literal cannot carry, for
 * parsing the app list.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppListTypeToken extends TypeToken<List<AppBaseInfo>> {
    final AppListResponseHandler handler;

    AppListTypeToken(AppListResponseHandler handler) {
        this.handler = handler;
    }
}
