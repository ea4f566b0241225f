/*
 * Hands the JSON response of a successful request to SearchActivity.callParseRelateWords for this
 * activity and does nothing else.
 */
package unnamed;

import com.mitanor.cornassit.main.search.SearchActivity;

import org.json.JSONObject;

public class SearchResultCallback implements ResponseListener<JSONObject>
{
    final SearchActivity activity;

    public SearchResultCallback(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject result)
    {
        SearchActivity.callParseRelateWords(activity,result);
    }
}
