/*
 * Loads a server list one page at a time. loadPage builds the URL for the current page and queues
 * a JSON request. PagedLoadResponseHandler then calls parseList, which also reads whether more
 * pages exist, and advances the page when data came back. The loading flag blocks overlapping
 * requests, and canLoadMore stops requests once the server reports no more data.
 */
package unnamed;

import com.mitanor.cornassit.main.base.CornApplication;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedListLoader<T> {
    /**
     * Set when a request is queued and cleared by the response or error handler; while it is set,
     * loadPage queues nothing.
     */
    boolean loading = false;
    /**
     * One-based number of the next page to request; it is raised only when a parse returns
     * non-null.
     */
    protected int page = 1;
    private String listUrl;
    private boolean canLoadMore = true;
    private boolean loadInBackground = false;

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public boolean canLoadMore() {
        return this.canLoadMore;
    }

    public void setLoadInBackground(boolean loadInBackground) {
        this.loadInBackground = loadInBackground;
    }

    final List<T> parseList(JSONObject response, Type listType) {
        List<T> data = null;
        if (response != null) {
            try {
                JSONObject info = response.getJSONObject("Data");
                if (info != null) {
                    // 是否能加载更多
                    if (info.has("canReqMoreData") &&
                            info.getInt("canReqMoreData") == 1) {
                        this.canLoadMore = true;
                    } else {
                        this.canLoadMore = false;
                    }

                    // 解析列表数据
                    data = parseListItems(info, listType);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Returns null for an empty list string; it is protected, so subclasses can read items another
     * way.
     */
    protected List<T> parseListItems(JSONObject info, Type listType) throws JSONException {
        String list = info.getString("list");
        if (!StringUtils.isEmpty(list)) {
            Gson gson = new Gson();
            return gson.fromJson(list, listType);
        }
        return null;
    }

    public boolean loadPage(Class<T> itemClass, PagedLoadCallback<T> callback) {
        boolean isLoading = false;

        if (callback != null && !StringUtils.isEmpty(this.listUrl)) {
            if (!loading) {
                if (!canLoadMore) {
                    // Reported as a load with null data rather than an error, and false is
                    // returned because nothing was queued.
                    callback.onLoaded(null);
                    return false;
                }

                // 加载更多
                String url = UrlBuilder.getPagedUrl(this.listUrl, this.page);
                // When offline, a request is made only in background mode; otherwise nothing is
                // queued, false is returned and the callback is not called.
                if (!StringUtils.isEmpty(url) &&
                        (NetworkUtils.isNetworkConnected(CornApplication.getInstance()) || loadInBackground)) {
                    loading = true;
                    isLoading = true;
                    JsonRequest request = new JsonRequest(url,
                            null,
                            new PagedLoadResponseHandler(this, itemClass, callback),
                            new PagedLoadErrorHandler(this, callback));
                    if (loadInBackground) {
                        RequestQueue.getInstance().add(request);
                    } else {
                        RequestQueue.getInstance().addPriority(request);
                    }
                }
            }
        }
        return isLoading;
    }
}
