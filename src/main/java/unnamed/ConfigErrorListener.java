/*
 * Error callback for config downloads that ignores failures, so the previously saved file stays as
 * it was.
 */
package unnamed;

class ConfigErrorListener implements ErrorListener {
	final ConfigDownloadTask task;

	ConfigErrorListener(ConfigDownloadTask task) {
		this.task = task;
	}

	public void onError(RequestError error) {
	}
}
