/*
 * Delayed task posted by SearchTextWatcher: when localSearch is true it calls
 * SearchActivity.callSearch with the keyword, otherwise callLoadRelateWords, in both cases on the
 * watcher's activity.
 */
package unnamed;

import com.mitanor.cornassit.main.search.SearchActivity;

class SearchRunnable implements Runnable
{
    private final String keyword;
    private final boolean localSearch;
    final SearchTextWatcher parent;

    SearchRunnable(SearchTextWatcher parent, boolean local, String keyword)
    {
        this.parent = parent;
        this.localSearch = local;
        this.keyword = keyword;
    }

    @Override
    public void run()
    {
        if (this.localSearch)
        {
            SearchActivity.callSearch(parent.activity,this.keyword);
        }
        else
        {
            SearchActivity.callLoadRelateWords(parent.activity,this.keyword);
        }
    }
}
