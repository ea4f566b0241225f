/*
 * Requests a category JSON document from one URL. The reply goes to CategoryResponseHandler and a
 * failed request to CategoryErrorHandler; both clear the loading flag and report to the callback.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CategoryLoader {

	private String url;

	boolean loading = false;

	public CategoryLoader(String url) {
		this.url = url;
	}

	public void load() {
		// Nothing is sent without a callback, while a request is still running, or for an empty
		// URL.
		if (callback != null && !loading) {
			if (!StringUtils.isEmpty(url)) {
				loading = true;
				JsonRequest request = new JsonRequest(url, null, new CategoryResponseHandler(this), new CategoryErrorHandler(
						this));
				RequestQueue.getInstance().add(request);
			}
		}
	}

	/**
	 * Parses a JSON array string with Gson, one element at a time. Returns null for empty input or
	 * on any parse failure, never a partial list.
	 */
	final <T> List<T> parseList(String resposne, Class<T> clazz) {
		try {
			if (!StringUtils.isEmpty(resposne)) {
				JSONArray jsonArray = new JSONArray(resposne);
				List<T> list = new ArrayList<T>();
				Gson gson = new Gson();
				for (int i = 0; i < jsonArray.length(); i++) {
					T obj = gson.fromJson(jsonArray.getString(i), clazz);
					list.add(obj);
				}
				return list;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	CategoryLoadCallback callback;

	public void setCallback(CategoryLoadCallback callback) {
		this.callback = callback;
	}
}
