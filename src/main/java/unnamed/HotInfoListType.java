/*
 * Captures List<CornFieldHotInfo> as a Gson type, so JSON can be read into a typed list of hot
 * entries.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HotInfoListType extends TypeToken<List<CornFieldHotInfo>> {

    final CornFieldHotFragment owner;
    HotInfoListType(CornFieldHotFragment f){
        owner = f;
    }
}
