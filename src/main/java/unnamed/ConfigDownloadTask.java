/*
 * Background task that fetches one search configuration document. setSource must run before
 * execution to supply the URL and the file name the response listener writes to.
 */
package unnamed;

import android.os.AsyncTask;

class ConfigDownloadTask extends AsyncTask<Void, Void, Void> {
	final SearchDataManager owner;
	private String url;
	/**
	 * Package-private because ConfigResponseListener reads it to choose the target file.
	 */
	String fileName;

	ConfigDownloadTask(SearchDataManager owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runDownload(params);
	}

	void setSource(String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	protected Void runDownload(Void[] params) {
		requestConfig();
		return null;
	}

	private void requestConfig() {
		JsonRequest request = new JsonRequest(this.url, null, new ConfigResponseListener(this), new ConfigErrorListener(this));
		RequestQueue.getInstance().add(request);
	}
}
