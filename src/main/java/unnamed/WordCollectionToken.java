/*
 * Gson type token for the search word collection that SearchDataManager parses from its saved
 * file.
 */
package unnamed;

import com.mitanor.cornassit.main.data.SearchData;
import com.google.gson.reflect.TypeToken;

class WordCollectionToken extends TypeToken<SearchData.SearchWordCollection> {
	final SearchDataManager owner;

	WordCollectionToken(SearchDataManager owner) {
		this.owner = owner;
	}
}
