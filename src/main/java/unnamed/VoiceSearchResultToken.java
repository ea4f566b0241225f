/*
 * Gson type token for VoiceSearchResultInfo, constructed with a voice search bar instance.
 */
package unnamed;

import com.mitanor.cornassit.main.data.VoiceSearchResultInfo;
import com.mitanor.cornassit.main.search.VoiceSearchBottomView;
import com.google.gson.reflect.TypeToken;

public class VoiceSearchResultToken extends TypeToken<VoiceSearchResultInfo> {
	final VoiceSearchBottomView view;

	public VoiceSearchResultToken(VoiceSearchBottomView view) {
		this.view = view;
	}
}
