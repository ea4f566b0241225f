/*
 * Parses one page of hot entries from the JSON that PagedListLoader hands over. On the first page,
 * items from toplist are marked isTop and put before those from list. Both fields are parsed with
 * Gson through the TypeToken subclasses, which carry the List<CornFieldHotInfo> type.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CornFieldHotLoader extends PagedListLoader<CornFieldHotInfo> {

	@Override
	protected List<CornFieldHotInfo> parseListItems(JSONObject json, Type type)
			throws JSONException {
		
		List<CornFieldHotInfo> hots = new ArrayList<CornFieldHotInfo>();
		// Pinned entries are read only when page is 1. For example, with 2 toplist items and 3
		// list items, page 1 yields 5 items with the first 2 marked isTop, while page 2 yields
		// only its list items.
		if (page == 1 && json.has("toplist")) {
			String value = json.getString("toplist");
			if (!StringUtils.isEmpty(value)) {
				Gson gson = new Gson();
				TypeToken<List<CornFieldHotInfo>> token
					= new TopListTypeToken(this);
				List<CornFieldHotInfo> list = gson.fromJson(value, token.getType());
				if (list != null) {
					for (CornFieldHotInfo info : list) {
						info.isTop = true;
						hots.add(info);
					}
				}
			}
		}
		
		// getString throws JSONException when list is absent, and the page then fails. An empty
		// value returns the pinned items collected so far.
		String value = json.getString("list");
		if (StringUtils.isEmpty(value)) {
			return hots;
		}
		Gson gson = new Gson();
		TypeToken<List<CornFieldHotInfo>> token
			= new HotListTypeToken(this);
		List<CornFieldHotInfo> list = gson.fromJson(value, token.getType());
		if (list != null) {
			for (CornFieldHotInfo info : list) {
				hots.add(info);
			}
		}

		return hots;
	}

}
