/*
 * Handles the server reply to a published comment. The reply counts as a success only when
 * Data.isSuccess is true.
 */
package unnamed;

import com.mitanor.cornassit.R;

import org.json.JSONObject;

class CommentPublishCallback implements ResponseListener<JSONObject> {
	
	final CommentController outer;
	CommentPublishCallback(CommentController owner) {
		outer = owner;
	}
	
	@Override
	public void onResponse(JSONObject json) {
		try {
			JSONObject data = json.getJSONObject("Data");
			// On success the dialog is left open, and the reload started below closes it. If
			// commentCount is missing, the exception is caught after the toast and the cleared
			// input, and the dialog is dismissed below.
			if (data.getBoolean("isSuccess")) {
				AppUtil.showToast(R.string.common_comment_success);
				
				outer.inputEdit.setText("");
				
				//刷新当前列表
				outer.notifyObservers(outer.appId, data.getString("commentCount"));
				outer.loadLocalThenRemote();
				
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		outer.dismissProgress();
	}
	
}
