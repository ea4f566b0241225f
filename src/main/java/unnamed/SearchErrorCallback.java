/*
 * Error listener for SearchActivity requests; onError does nothing with the RequestError, so a
 * failed request leaves the screen unchanged.
 */
package unnamed;

import com.mitanor.cornassit.main.search.SearchActivity;

public class SearchErrorCallback implements ErrorListener
{
    final SearchActivity activity;

    public SearchErrorCallback(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error)
    {
    }
}
