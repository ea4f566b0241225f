/*
 * Static helpers for dp-to-pixel conversion, device identifiers, a check for su binaries and the
 * external storage path. The IMEI, IMSI and ICCID getters return an empty string on any exception.
 * That includes a null TelephonyManager when no application instance exists.
 */
package unnamed;

import com.mitanor.cornassit.main.base.CornApplication;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 尺寸换算和设备信息
 */
public class DensityUtils {

	/**
	 * dp转像素，四舍五入
	 */
	public static int dipToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * dip2px, dp2px and dpToPx all just call dipToPx.
	 */
	public static int dip2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	/**
	 * 应用的Context（CornApplication）
	 */
	static Context appContext() {
		return CornApplication.getInstance();
	}

	private static TelephonyManager telephony() {
		Context context = appContext();
		// Null when CornApplication has no instance. The getters then fail inside their try and
		// return "".
		return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 取不到（无权限、无SIM卡）时为""
	 */
	public static String getImei() {
		try {
			String imei = telephony().getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi() {
		try {
			String imsi = telephony().getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIccid() {
		try {
			String iccid = telephony().getSimSerialNumber();
			return iccid == null ? "" : iccid;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 设备标识：IMEI，取不到时用ANDROID_ID
	 */
	public static String getDeviceId() {
		String id = getImei();
		if (StringUtils.isEmpty(id)) {
			Context context = appContext();
			if (context != null) {
				// ANDROID_ID is tried only when the IMEI is empty. Without a context, the result
				// stays "".
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		return id == null ? "" : id;
	}

	/**
	 * 设备是否已root（有su）
	 */
	public static boolean isCracked() {
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su" };
		for (String path : paths) {
			if (new File(path).exists()) {
				// Returns at the first of the fixed su paths that exists.
				return true;
			}
		}
		return false;
	}

	/**
	 * 外部存储根目录，未挂载时为null
	 */
	public static String getStorageRoot() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}
}
