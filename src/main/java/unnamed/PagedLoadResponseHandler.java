/*
 * Completes a page request. It parses the response into a list of the item class and advances the
 * loader's page only when the data is non-null. It then clears the loading flag and passes the
 * data, which may be null, to the callback.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

class PagedLoadResponseHandler implements ResponseListener<JSONObject> {
    final PagedListLoader loader;
    private final Class itemClass;
    private final PagedLoadCallback callback;

    PagedLoadResponseHandler(PagedListLoader loader, Class itemClass, PagedLoadCallback callback) {
        this.loader = loader;
        this.itemClass = itemClass;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        List data = loader.parseList(response, new ListParameterizedType(this.itemClass));

        // 有数据时页码+1
        if (data != null)
            loader.page++;

        loader.loading = false;

        callback.onLoaded(data);
    }
}
