/*
 * Handles the gift request response: the string at Data.list is parsed by Gson into a GiftInfo
 * list and handed to the fragment's showGifts.
 */
package unnamed;

import com.mitanor.cornassit.main.data.GiftInfo;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

class GiftListCallback implements ResponseListener<JSONObject> {

	final AppDetailContentFragment fragment;

	GiftListCallback(AppDetailContentFragment appdetailcontentfragment) {
		fragment = appdetailcontentfragment;
	}

	@Override
	public void onResponse(JSONObject jsonobject) {

		// A missing Data object or list field, or malformed JSON, throws; the exception is only
		// printed and no gifts are shown.
		try {
			String listJson = jsonobject.getJSONObject("Data").getString("list");
			if (!StringUtils.isEmpty(listJson)) {
				Gson gson = new Gson();
				Type type = (new GiftListTypeToken(this)).getType();
				List<GiftInfo> gifts = gson.fromJson(listJson, type);
				fragment.showGifts(gifts);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
