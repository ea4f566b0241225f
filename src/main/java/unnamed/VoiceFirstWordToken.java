/*
 * Gson type token for the voice first-word data that SearchDataManager parses from its saved file.
 */
package unnamed;

import com.mitanor.cornassit.main.data.SearchData;
import com.google.gson.reflect.TypeToken;

class VoiceFirstWordToken extends TypeToken<SearchData.VoiceFirstWord> {
	final SearchDataManager owner;

	VoiceFirstWordToken(SearchDataManager owner) {
		this.owner = owner;
	}
}
