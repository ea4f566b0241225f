package unnamed;

import android.widget.Toast;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.base.CornApplication;

public class AppUtil {

	private static String cachePath = null;
	private static long lastClickTime = 0L;
	private static long lastAltClickTime = 0L;

	/**
	 * Returns the app's base directory, or an empty string if unavailable.
	 */
	public static String getCachePath() {
		if (cachePath == null) {
			String s = DensityUtils.getStorageRoot();
			if (s != null) {
				cachePath = (new StringBuilder(String.valueOf(s))).append("/examplevendor/storeapp")
						.toString();
			}
		}
		if (cachePath != null) {
			return cachePath;
		} else {
			return "";
		}
	}

	/**
	 * determine whether click not so fast (more than 700 ms since the last
	 * accepted click)
	 */
	public static boolean isClickAllowed() {
		boolean flag = false;
		long l = System.currentTimeMillis();
		if (l - lastClickTime > 700L) {
			flag = true;
			lastClickTime = l;
		}
		return flag;
	}

	/**
	 * determine whether click not so fast (more than 700 ms since the last
	 * accepted click)
	 */
	public static boolean isAltClickAllowed() {
		boolean flag = false;
		long l = System.currentTimeMillis();
		if (l - lastAltClickTime > 700L) {
			flag = true;
			lastAltClickTime = l;
		}
		return flag;
	}

	/**
	 * 无网络时提示并返回false
	 */
	public static boolean checkNetwork() {
		if (NetworkUtils.isNetworkAvailable(CornApplication.getInstance())) {
			return true;
		}
		showToast(R.string.common_network_error);
		return false;
	}

	/******** comm toast ********/
	public static void showToast(int msg) {
		// Uses the application context so a toast can be shown without an activity.
		Toast.makeText(CornApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg) {
		Toast.makeText(CornApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

}
