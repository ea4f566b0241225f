package unnamed;

import android.widget.BaseAdapter;

import com.mitanor.cornassit.main.app.view.DownloadButton;

import org.json.JSONObject;

/**
 * Answer of the button's reward status request: on success the list holding the button is
 * redrawn, so its rows bind the new state.
 */
public class StatusResponseListener implements ResponseListener<JSONObject> {
	final DownloadButton button;

	public StatusResponseListener(DownloadButton button) {
		this.button = button;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (response != null && response.optInt("ResultCode") == 1) {
			BaseAdapter adapter = DownloadButton.getAdapter(button);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
