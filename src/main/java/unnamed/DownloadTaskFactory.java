package unnamed;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;

import java.util.HashMap;

/**
 * 创建应用下载任务, 并上报由下载引起的安装.
 */
public class DownloadTaskFactory {
	/** 文件类型: apk 安装包 */
	public static final int FILE_TYPE_APK = 1;

	/** 点击安装后等待安装完成的包名 -> {来源, 来源附加信息} */
	private static HashMap<String, String[]> pendingInstalls = new HashMap<String, String[]>();

	/**
	 * 应用的安装包保存在应用下载目录下, 以下载标识命名; 包名, 版本和来源存在附加信息里.
	 */
	public static DownloadTask create(String iden, String title,
			String iconUrl, String fileSize, String pkgName, int versionCode,
			String versionName, String downloadUrl, String referrer,
			String referrerExtra) {
		DownloadTask task = new DownloadTask(iden, FILE_TYPE_APK, title,
				iconUrl, fileSize, DownloadTaskManager.getAppDownloadDir()
						+ "/" + iden + ".apk", downloadUrl);
		task.putAddition("pkgName", pkgName);
		task.putAddition("versionCode", String.valueOf(versionCode));
		task.putAddition("versionName", versionName);
		task.putAddition("referrer", referrer);
		task.putAddition("referrerExtra", referrerExtra);
		return task;
	}

	public static DownloadTask createTask(String iden, String title,
			String iconUrl, String fileSize, String pkgName, int versionCode,
			String versionName, String downloadUrl, String referrer,
			String referrerExtra) {
		return create(iden, title, iconUrl, fileSize, pkgName, versionCode,
				versionName, downloadUrl, referrer, referrerExtra);
	}

	/**
	 * 安装界面已打开: 记下来源, 等安装广播到达时上报.
	 */
	public static void reportInstall(String pkgName, String referrer,
			String referrerExtra) {
		if (!StringUtils.isEmpty(pkgName)) {
			pendingInstalls.put(pkgName, new String[] { referrer, referrerExtra });
			AnalyticsManager.getInstance().sendAction("install", pkgName,
					referrer, referrerExtra, null);
		}
	}

	/**
	 * 收到安装广播: 若该应用是从这里点击安装的, 上报安装完成.
	 */
	public static void onAppInstalled(String pkgName) {
		String[] from = StringUtils.isEmpty(pkgName) ? null : pendingInstalls
				.remove(pkgName);
		if (from != null) {
			AnalyticsManager.getInstance().sendAction("installed", pkgName,
					from[0], from[1], null);
		}
	}
}
