/*
 * Captures the generic type List<AppBaseInfo> for Gson, which AppListParser uses to deserialize
 * the "list" JSON string.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppBaseInfoListToken2 extends TypeToken<List<AppBaseInfo>> {
    final AppListParser parser;

    AppBaseInfoListToken2(AppListParser appListParser) {
        super();
        this.parser = appListParser;
    }
}
