package unnamed;

/**
 * FileDownloader 的回调, 都在主线程调用
 */
public abstract class DownloadCallbackBase<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    /**
     * @param total       总字节数, 未知时为 -1
     * @param current     已传输的字节数
     * @param isUploading 上传时为 true
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onFailure(HttpError error, String msg);

    public abstract void onSuccess(HttpResponse<T> response);
}
