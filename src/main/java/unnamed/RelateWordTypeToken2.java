/*
 * Subclassing TypeToken captures the generic type List<RelateWord>, so Gson can deserialize a JSON
 * array into that list type.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.hot.AddSearchActivity;
import com.mitanor.cornassit.main.data.SearchData.RelateWord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RelateWordTypeToken2 extends TypeToken<List<RelateWord>> {

    final AddSearchActivity activity;

    public RelateWordTypeToken2(AddSearchActivity activity) {
        this.activity = activity;
    }
}
