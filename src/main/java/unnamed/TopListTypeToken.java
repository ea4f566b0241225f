/*
 * A TypeToken subclass that fixes List<CornFieldHotInfo> as the type Gson parses the pinned list
 * into. It keeps a reference to its loader.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TopListTypeToken extends TypeToken<List<CornFieldHotInfo>> {

	final CornFieldHotLoader outer;
	TopListTypeToken(CornFieldHotLoader owner) {
		outer = owner;
	}
	
}
