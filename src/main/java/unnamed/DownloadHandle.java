package unnamed;

/**
 * 一个正在进行的下载的句柄: cancel() 让下载在下一块数据前停止, 并回调 onCancelled.
 */
public class DownloadHandle<T> {
	private volatile boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
