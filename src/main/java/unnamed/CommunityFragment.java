package unnamed;

/**
 * 我的收藏：玉米地帖子
 */
public class CommunityFragment extends CollectListFragment {

    public CommunityFragment() {
        super("collect_community", 4, "itemId", "title");
    }
}
