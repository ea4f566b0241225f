/*
 * Captures the generic type List<AppBaseInfo> so Gson in GuessYouLikeCallback can parse
 * suggestions; the callback field is only stored.
 */
package unnamed;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppInfoListTypeToken extends TypeToken<List<AppBaseInfo>> {

	final GuessYouLikeCallback callback;

	AppInfoListTypeToken(GuessYouLikeCallback guessyoulikecallback) {
		callback = guessyoulikecallback;
	}
}
