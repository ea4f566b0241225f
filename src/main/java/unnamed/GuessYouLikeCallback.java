/*
 * Handles the suggestion request response: the string at Data.list is parsed by Gson into
 * AppBaseInfo entries and passed to showGuessYouLike, which fills up to four slots.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

class GuessYouLikeCallback implements ResponseListener<JSONObject> {

	final AppDetailContentFragment fragment;

	GuessYouLikeCallback(AppDetailContentFragment appdetailcontentfragment) {
		fragment = appdetailcontentfragment;
	}

	@Override
	public void onResponse(JSONObject jsonobject) {

		// A missing Data or list field, or malformed JSON, throws a JSONException that is only
		// printed, leaving the suggestions unshown.
		try {
			JSONObject data = jsonobject.getJSONObject("Data");
			if (data != null) {
				String listJson = data.getString("list");
				if (!StringUtils.isEmpty(listJson)) {
					Gson gson = new Gson();
					Type type = (new AppInfoListTypeToken(this)).getType();
					List<AppBaseInfo> apps = gson.fromJson(listJson, type);
					fragment.showGuessYouLike(apps);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
