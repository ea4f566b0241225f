/*
 * Starts the system package installer for an apk file through an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开系统的安装界面安装 apk
 */
public class ApkInstaller {

	/**
	 * @param path 安装文件
	 * @param packageName 数据包解出的包名, 打开安装界面时不用
	 * @return 安装界面是否已打开
	 */
	public static boolean install(Context ctx, String path, String packageName) {
		File file = new File(path);
		// A missing file returns false without trying to start anything.
		if (!file.exists()) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// NEW_TASK lets the intent start from a Context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
