/*
 * Gson type token for List<AppBaseInfo>. The subclass keeps the element type that erasure would
 * otherwise hide from Gson.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.mitanor.cornassit.main.search.VoiceSearchActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AppBaseInfoListToken extends TypeToken<List<AppBaseInfo>> {
	final VoiceSearchActivity activity;

	public AppBaseInfoListToken(VoiceSearchActivity activity) {
		this.activity = activity;
	}
}
