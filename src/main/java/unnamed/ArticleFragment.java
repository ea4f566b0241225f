package unnamed;

/**
 * 我的收藏：文章
 */
public class ArticleFragment extends CollectListFragment {

    public ArticleFragment() {
        super("collect_article", 1, "itemId", "title");
    }
}
