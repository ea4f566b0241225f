/*
 * Gson TypeToken subclass whose getType yields UserInfo for parseLoginResponse.
 */
package unnamed;

import com.mitanor.cornassit.main.data.UserInfo;
import com.google.gson.reflect.TypeToken;

class UserInfoTypeToken extends TypeToken<UserInfo> {
	
	final AccountManager owner;
	
	UserInfoTypeToken(AccountManager owner) {
		this.owner = owner;
	}
}
