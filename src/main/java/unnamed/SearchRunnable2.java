/*
 * The delayed task that SearchTextWatcher2 schedules. When hasResults is true it shows results for
 * the keyword, and otherwise it starts a search. Both values are captured when the text changes,
 * not when the task runs.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.hot.AddSearchActivity;

class SearchRunnable2 implements Runnable {

    final SearchTextWatcher2 watcher;

    private final boolean hasResults;
    private final String keyword;

    SearchRunnable2(SearchTextWatcher2 watcher, boolean hasResults, String keyword) {
        this.watcher = watcher;
        this.hasResults = hasResults;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        if (this.hasResults) {
            AddSearchActivity.showResultFromActivity(this.watcher.activity, this.keyword);
        } else {
            AddSearchActivity.searchFromActivity(this.watcher.activity, this.keyword);
        }
    }
}
