package unnamed;

/**
 * 我的收藏：商品
 */
public class CommodityFragment extends CollectListFragment {

    public CommodityFragment() {
        super("collect_commodity", 3, "id", "name");
    }
}
