/*
 * Saves the "Data" string of a config response to the file named by the owning task.
 */
package unnamed;

import com.mitanor.cornassit.main.base.CornApplication;

import org.json.JSONObject;

class ConfigResponseListener implements ResponseListener<JSONObject> {
	final ConfigDownloadTask task;

	ConfigResponseListener(ConfigDownloadTask task) {
		this.task = task;
	}

	public void onResponse(JSONObject response) {
		if (response != null) {
			try {
				String data = response.getString("Data");
				// An empty Data value skips the write and keeps the old file.
				if (!(StringUtils.isEmpty(data))) {
					FileUtil.writeFile(CornApplication.getInstance(), task.fileName, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
