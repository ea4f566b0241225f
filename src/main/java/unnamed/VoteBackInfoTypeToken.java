/*
 * Subclassing TypeToken captures VoteBackInfo as a type for Gson;
 * HotPkItemView.handleVoteResponse() creates one per reply to parse the Data string.
 */
package unnamed;

import com.mitanor.cornassit.main.cornfield.data.bean.VoteBackInfo;
import com.google.gson.reflect.TypeToken;

class VoteBackInfoTypeToken extends
		 TypeToken<VoteBackInfo> {

	final HotPkItemView owner;
	
	VoteBackInfoTypeToken(HotPkItemView view){
		owner = view;
	}

}
