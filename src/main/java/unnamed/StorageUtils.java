/*
 * getIndividualCacheDirectory builds on getCacheDirectory with preferExternal true, and each
 * fallback step keeps the returned File non-null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录
 */
public class StorageUtils {

	private static final String INDIVIDUAL_DIR_NAME = "uil-images";

	public static File getCacheDirectory(Context context) {
		return getCacheDirectory(context, true);
	}

	/**
	 * 外部存储已挂载且有写权限时（preferExternal）用外部缓存目录，否则用内部缓存目录；
	 * 都取不到时用/data/data/包名/cache/
	 */
	public static File getCacheDirectory(Context context, boolean preferExternal) {
		File appCacheDir = null;
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& hasExternalStoragePermission(context)) {
			// getExternalCacheDir can still return null, which the next check handles.
			appCacheDir = context.getExternalCacheDir();
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			appCacheDir = new File("/data/data/" + context.getPackageName() + "/cache/");
		}
		return appCacheDir;
	}

	/**
	 * 缓存目录下的uil-images子目录，建不了时用缓存目录本身
	 */
	public static File getIndividualCacheDirectory(Context context) {
		File cacheDir = getCacheDirectory(context);
		File individualCacheDir = new File(cacheDir, INDIVIDUAL_DIR_NAME);
		// An existing entry named uil-images is used as is. mkdir creates only one level, and if
		// it fails the images share the cache directory.
		if (!individualCacheDir.exists() && !individualCacheDir.mkdir()) {
			individualCacheDir = cacheDir;
		}
		return individualCacheDir;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		// Checks the write permission held by the caller or by this app itself.
		return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
				== PackageManager.PERMISSION_GRANTED;
	}
}
