/*
 * Handles a tap on a search history row: it takes the record at the tapped position from the
 * activity's history list, records a "search" click with its keyword and fills the search box with
 * it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.dao.corn.SearchRecordEntity;
import com.mitanor.cornassit.main.search.SearchActivity;

import java.util.List;

public class SearchHistoryClickListener implements AdapterView.OnItemClickListener
{
    final SearchActivity activity;

    public SearchHistoryClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        List<SearchRecordEntity> records = SearchActivity.getHistoryRecords(activity);
        // Row positions are expected to match history list indices one to one.
        SearchRecordEntity record = records.get(position);
        String text = record.getKeyword();
        AnalyticsManager.getInstance().recordClick("search", text);
        activity.setSearchInputText(text, true);
    }
}
