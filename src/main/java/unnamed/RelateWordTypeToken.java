/*
 * Gson type token capturing List<SearchData.RelateWord> so that a JSON array can be deserialized
 * into that generic list type.
 */
package unnamed;

import com.mitanor.cornassit.main.data.SearchData;
import com.mitanor.cornassit.main.search.SearchActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RelateWordTypeToken extends TypeToken<List<SearchData.RelateWord>>
{

    final SearchActivity activity;

    public RelateWordTypeToken(SearchActivity activity)
    {
        this.activity = activity;
    }
}
