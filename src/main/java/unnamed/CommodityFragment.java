/*
 * Lists collected goods as raw JSONObject items, with type 3 and the id and name fields.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 我的收藏：商品
 */
public class CommodityFragment extends CollectListFragment<JSONObject> {

    public CommodityFragment() {
        super("collect_commodity", 3, "id", "name", JSONObject.class);
    }
}
