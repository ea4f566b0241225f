/*
 * Gson type token for the no-result reply data that SearchDataManager parses from its saved file.
 */
package unnamed;

import com.mitanor.cornassit.main.data.SearchData;
import com.google.gson.reflect.TypeToken;

class VoiceNoResultReplyToken extends TypeToken<SearchData.VoiceNoResultReply> {
	final SearchDataManager owner;

	VoiceNoResultReplyToken(SearchDataManager owner) {
		this.owner = owner;
	}
}
