/*
 * Turns one page of the app list response into AppInfoWrap entries for the paged loader. Every app
 * in the "list" JSON string becomes an app entry. On the first page, the folders in "listFolder"
 * are spliced in at their requested positions.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.app.data.AppFolderInfo;
import com.mitanor.cornassit.main.app.data.AppInfoWrap;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppListParser extends PagedListLoader<AppInfoWrap> {

    @Override
    protected List<AppInfoWrap> parseListItems(JSONObject data, Type t) throws JSONException {

        List<AppInfoWrap> list = new ArrayList<AppInfoWrap>();

        // getString throws JSONException when "list" is absent, which fails the whole page.
        String listJson = data.getString("list");
        if (!StringUtils.isEmpty(listJson)) {
            List<AppBaseInfo> m = new Gson().fromJson(listJson, new AppBaseInfoListToken2(this).getType());
            if (m != null) {
                for (AppBaseInfo info : m) {
                    AppInfoWrap ii = new AppInfoWrap();
                    ii.appInfo = info;
                    list.add(ii);
                }
            }
        }

        // folders are only delivered with the first page
        if (page == 1 && data.has("listFolder")) {
            String folderListJson = data.getString("listFolder");
            if (!StringUtils.isEmpty(folderListJson)) {
                List<AppFolderInfo> fm = new Gson().fromJson(folderListJson, new AppFolderInfoListToken(this).getType());
                if (fm != null) {
                    for (AppFolderInfo f : fm) {
                        AppInfoWrap ii = new AppInfoWrap();
                        ii.folderInfo = f;
                        int position = f.getPosition();
                        // A folder's position is 1-based among the entries built so far. Example:
                        // with 12 entries, position 4 inserts at index 3, while position 0, or 12
                        // and above, appends it to the end.
                        if (position > 0 && position < list.size()) {
                            list.add(position - 1, ii);
                        } else {
                            list.add(ii);
                        }
                    }
                }
            }

        }

        return list;
    }
}
