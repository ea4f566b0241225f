/*
 * Splits the "Data" object of a category reply into module, game and app lists and passes them to
 * the loader's callback.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.CategoryInfo;
import com.mitanor.cornassit.main.app.data.CategoryModuleInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryResponseHandler implements ResponseListener<JSONObject> {
    final CategoryLoader loader;

    CategoryResponseHandler(CategoryLoader loader) {
	this.loader = loader;
    }

    @Override
    public void onResponse(JSONObject response) {
	try {
		List<CategoryModuleInfo> moduleInfos;
		List<CategoryInfo> gameInfos;

		List<CategoryInfo> appInfos = null;

		// A missing "Data" throws JSONException, which ends in the failure callback.
		JSONObject data = response.getJSONObject("Data");
		// Each of the three keys is optional: a missing key, or a value parseList cannot read,
		// gives a null list rather than a failure.
		if (data.has("itemList")) {
			moduleInfos = loader.parseList(data.getString("itemList"), CategoryModuleInfo.class);
		} else {
			moduleInfos = null;
		}

		if (data.has("gameCategory")) {
			gameInfos = loader.parseList(data.getString("gameCategory"), CategoryInfo.class);
		} else {
			gameInfos = null;
		}

		if (data.has("appCategory")) {
			appInfos = loader.parseList(data.getString("appCategory"), CategoryInfo.class);
		}

		loader.callback.onCategoriesLoaded(moduleInfos, gameInfos, appInfos);
	   } catch (JSONException e) {
		   e.printStackTrace();
		   loader.callback.onLoadFailed();
	   }
	   // Cleared after either outcome, so the loader accepts the next load call.
	   loader.loading = false;
   }
}
