/*
 * Captures List<GiftInfo> as a Gson type for GiftListCallback; the stored callback field is not
 * read.
 */
package unnamed;

import com.mitanor.cornassit.main.data.GiftInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GiftListTypeToken extends TypeToken<List<GiftInfo>> {

	final GiftListCallback callback;

	GiftListTypeToken(GiftListCallback giftlistcallback) {
		callback = giftlistcallback;
	}
}
