/*
 * Per-file-type hooks: onAdded on first registration, onCompleted after the final rename.
 */
package unnamed;

public abstract class FileTypeHandler {
	public abstract void onAdded(DownloadTask task);

	public abstract void onCompleted(DownloadTask task);
}
