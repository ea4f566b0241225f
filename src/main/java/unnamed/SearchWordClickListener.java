/*
 * Handles a tap on a hot word: it takes the word at the tapped position from the activity's
 * hot-word list, fills the search box with it, records a "Search" click and sets the search
 * location to "40".
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.search.SearchActivity;

import java.util.List;

public class SearchWordClickListener implements AdapterView.OnItemClickListener
{
    final SearchActivity activity;

    public SearchWordClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        List<String> mHotwords = SearchActivity.getHotwords(activity);
        String text = mHotwords.get(position);
        activity.setSearchInputText(text, true);
        AnalyticsManager.getInstance().recordClick("Search", text);
        SearchActivity.setSearchLocation(activity, "40");
    }
}
