/*
 * Captures the generic type List<AppFolderInfo> for Gson, which AppListParser uses to deserialize
 * the first page's "listFolder" string.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppFolderInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppFolderInfoListToken extends TypeToken<List<AppFolderInfo>> {
    final AppListParser parser;

    AppFolderInfoListToken(AppListParser appListParser) {
        super();
        this.parser = appListParser;
    }
}
