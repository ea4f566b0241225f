package unnamed;

/**
 * 我的收藏：应用
 */
public class AppFragment extends CollectListFragment {

    public AppFragment() {
        super("collect_app", 2, "pkgName", "name");
    }
}
