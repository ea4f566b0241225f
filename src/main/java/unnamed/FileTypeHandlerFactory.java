/*
 * Maps a download task's file type to a handler. Only the APK type gets one: a single shared
 * ApkHandler reused for every task. Any other type yields null, so callers must check for it.
 */
package unnamed;

import com.mitanor.cornassit.main.base.CornApplication;

import java.io.File;

/**
 * 按下载任务的文件类型取处理器
 */
public class FileTypeHandlerFactory {
	private static FileTypeHandler apkHandler = new ApkHandler();

	/**
	 * @return 该类型的处理器, 未知类型为 null
	 */
	public static FileTypeHandler getHandler(int fileType) {
		return fileType == DownloadTaskFactory.FILE_TYPE_APK ? apkHandler : null;
	}

	public static FileTypeHandler create(int fileType) {
		return getHandler(fileType);
	}

	/**
	 * apk: 加入时建好保存目录, 下载完成后打开安装界面
	 */
	static class ApkHandler extends FileTypeHandler {
		@Override
		public void onAdded(DownloadTask task) {
			// getParentFile returns null for a bare file name, so no directory is created then.
			File dir = new File(task.getSavePath()).getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}

		@Override
		public void onCompleted(DownloadTask task) {
			AppUtils.startInstallTask(CornApplication.getInstance(),
					task.getSavePath());
		}
	}
}
