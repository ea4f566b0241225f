package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitanor.cornassit.main.app.AppCategoryActivity;
import com.mitanor.cornassit.main.data.CategorySubInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads the sub-lists of a category ("Data" → "list" of CategorySubInfo) and hands them to the
 * activity; a reply without them shows the no-data view there.
 */
public class CategoryResponseListener implements ResponseListener<JSONObject> {
    final AppCategoryActivity activity;

    public CategoryResponseListener(AppCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        List<CategorySubInfo> categories = null;
        try {
            JSONObject data = response.getJSONObject("Data");
            String list = data.getString("list");
            if (!StringUtils.isEmpty(list)) {
                categories = new Gson().fromJson(list, new TypeToken<List<CategorySubInfo>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppCategoryActivity.onCategoriesLoaded(activity, categories);
    }
}
