/*
 * Handles a click on a related-word TextView: if its text already equals the search input nothing
 * happens, otherwise it records a "search" click and passes the word to setSearchInputText with
 * true.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.search.SearchActivity;

public class RelateWordClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    public RelateWordClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        String text = ((TextView) view).getText().toString();
        if (StringUtils.isEqual(text, SearchActivity.getSearchInput(activity).getText().toString()))
        {
            return;
        }
        AnalyticsManager.getInstance().recordClick("search", text);
        activity.setSearchInputText(text, true);
    }
}
