/*
 * Captures the generic type List<CornFieldInfo>, so parseFeed can have Gson build a typed list
 * from the feed text.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CornFieldInfoListType extends TypeToken<List<CornFieldInfo>> {

    final CornFieldTabFragment owner;
    CornFieldInfoListType(CornFieldTabFragment f){
        owner = f;
    }
}
