/*
 * One tab of the user's collections. loadData clears the list and fetches page 1 of this
 * collection type. Each response parses its Data.list entries into items, requests the next page
 * while canReqMoreData is 1, and refreshes the adapter. Removing an item calls TopicApi.collect
 * with action 2 and this fragment as callback; onCollectResult then deletes the matching item by
 * id. Subclasses may supply their own adapter and idOf; the default rows read the title and id
 * fields of raw JSONObject items.
 */
package unnamed;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitanor.cornassit.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏的一个标签页：列出一种收藏（/store/mycollections，按页取完），
 * 应用、文章、帖子用各自列表的行（点开、编辑和删除由行的适配器处理），商品用简单的标题行，
 * 编辑状态下每项可取消收藏（TopicApi.collect，action 2），成功后从列表去掉。
 */
public abstract class CollectListFragment<T> extends BaseFragment implements CollectResultCallback {
    private final int type;
    private final String idKey;
    private final String titleKey;
    private final Class<T> itemClass;

    final List<T> items = new ArrayList<T>();
    /**
     * Starts as the default title-row adapter so that createAdapter's default can return it;
     * onCreateView replaces it with whatever createAdapter returns.
     */
    BaseAdapter adapter = new ItemAdapter();
    private TextView emptyView;
    private boolean loaded = false;
    private boolean editMode = false;

    /**
     * @param type 收藏类型：1 文章, 2 应用, 3 商品, 4 玉米地帖子
     * @param idKey 收藏项 id 的字段（简单标题行用）
     * @param titleKey 收藏项名称的字段（简单标题行用）
     * @param itemClass 收藏项解析成的类型，JSONObject 即不解析
     */
    CollectListFragment(String statsKey, int type, String idKey, String titleKey, Class<T> itemClass) {
        super(statsKey);
        this.type = type;
        this.idKey = idKey;
        this.titleKey = titleKey;
        this.itemClass = itemClass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collect_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        adapter = createAdapter(listView);
        listView.setAdapter(adapter);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        // The empty text is updated on every notifyDataSetChanged, including after errors, so
        // calls to refresh keep it in step with items.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }

    /**
     * 列表的适配器，默认是简单的标题行。
     */
    BaseAdapter createAdapter(ListView listView) {
        return adapter;
    }

    @Override
    public void loadData() {
        // Marked loaded before any reply arrives, so later visibility changes never start a second
        // load.
        loaded = true;
        // Clearing first means a load replaces the list instead of adding to it.
        items.clear();
        requestPage(1);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    private void requestPage(final int page) {
        // For page 3, "page=3" is added directly after the path returned for this type.
        String url = UrlBuilder.getBaseUrl() + UrlBuilder.getMyCollectionsPath(type) + "page=" + page;
        RequestQueue.getInstance().add(new JsonRequest(url, null, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response != null ? response.optJSONObject("Data") : null;
                JSONArray list = data != null ? data.optJSONArray("list") : null;
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            // JSONObject items are kept raw for the title rows; any other class is
                            // parsed by Gson from the item's JSON text. Null array entries are
                            // skipped.
                            items.add(itemClass == JSONObject.class ? itemClass.cast(item)
                                    : new Gson().fromJson(item.toString(), itemClass));
                        }
                    }
                }
                // Pages chain: the next request goes out only after this one answers with
                // canReqMoreData 1, so items arrive in page order. The refresh after each page
                // shows rows as each page lands.
                if (data != null && data.optInt("canReqMoreData") == 1) {
                    requestPage(page + 1);
                }
                refresh();
            }
        }, new ErrorListener() {
            @Override
            public void onError(RequestError error) {
                // An error still refreshes, so the empty text appears; pages already received stay
                // in the list.
                refresh();
            }
        }));
    }

    void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void enterEditMode() {
        editMode = true;
        adapter.notifyDataSetChanged();
    }

    public void exitEditMode() {
        editMode = false;
        adapter.notifyDataSetChanged();
    }

    void remove(T item) {
        // Nothing is removed here; the item leaves the list only when onCollectResult reports
        // success for action 2.
        TopicApi.collect(getActivity(), type, 2, idOf(item), this);
    }

    String idOf(T item) {
        // The default id reads idKey from a raw JSONObject item; subclasses with other item
        // classes override this.
        return ((JSONObject) item).optString(idKey);
    }

    @Override
    public void onCollectResult(int type, int action, String id, boolean success) {
        // Results that failed, that are for another collection type, or that are for an action
        // other than 2 leave the list unchanged.
        if (!success || type != this.type || action != 2) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Only the first item with a matching id is removed.
            if (id.equals(idOf(items.get(i)))) {
                items.remove(i);
                break;
            }
        }
        refresh();
    }

    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_list_item, parent, false);
            }
            // Kept final so the delete click removes the item this row showed when it was bound.
            final T item = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(((JSONObject) item).optString(titleKey));
            View removeView = convertView.findViewById(R.id.btn_delete);
            // Delete buttons show only in edit mode; enterEditMode and exitEditMode redraw the
            // rows to toggle them.
            removeView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(item);
                }
            });
            return convertView;
        }
    }
}
