/*
 * Passes every detail response, unchecked, to AppDetailActivity.loadAppInfo, which does the
 * parsing and display for the bound activity.
 */
package unnamed;

import com.mitanor.cornassit.main.appdetail.AppDetailActivity;

import org.json.JSONObject;

/**
 * 应用详情请求返回：交给详情页解析并显示。
 */
public class DetailResponseListener implements ResponseListener<JSONObject> {

	final AppDetailActivity activity;

	public DetailResponseListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		AppDetailActivity.loadAppInfo(activity, response);
	}
}
