package unnamed;

import android.app.Activity;

import com.mitanor.cornassit.main.app.data.AppBaseInfo;
import com.google.gson.reflect.TypeToken;

/**
 * Gives Gson the AppBaseInfo type for the app detail JSON. The owner is the detail activity.
 */
public class AppInfoTypeToken extends TypeToken<AppBaseInfo> {
	final Activity activity;

	public AppInfoTypeToken(Activity activity) {
		this.activity = activity;
	}
}
