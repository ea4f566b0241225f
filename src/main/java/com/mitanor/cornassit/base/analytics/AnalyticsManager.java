/*
 * Turns UI events into string ids and hands each one, wrapped in a StatRecord, to the StatReporter
 * held by a lazily created singleton. init must run first: until it sets the reporter, every
 * record call is dropped and onAppHidden does nothing. The static helpers read the app version,
 * channel, device model and network type from the application context. They fall back to fixed
 * strings when that context or a lookup is missing.
 */
package com.mitanor.cornassit.base.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mitanor.cornassit.main.base.CornApplication;

import unnamed.StatRecord;
import unnamed.StatReporter;

/**
 * 统计管理器：把点击、页面打开/关闭和动作记成StatRecord，交给StatReporter上报到统计服务器。
 */
public class AnalyticsManager {

	/**
	 * Created on the first getInstance call. That method is synchronized so concurrent first calls
	 * share one instance.
	 */
	private static AnalyticsManager instance;

	/**
	 * Null until init runs, so record and onAppHidden must check it.
	 */
	private StatReporter reporter;

	public static synchronized AnalyticsManager getInstance() {
		if (instance == null) {
			instance = new AnalyticsManager();
		}
		return instance;
	}

	/**
	 * 初始化统计，应用启动时调用
	 */
	public void init() {
		// Each call to init replaces any earlier reporter with a new one.
		reporter = new StatReporter();
		reporter.updateDefines();
	}

	/**
	 * 应用退到后台或退出时保存未上报的记录，下次启动时上报
	 */
	public void onAppHidden() {
		if (reporter != null) {
			reporter.saveReports();
		}
	}

	public void recordClick(String name, String value) {
		record(buildId("click", name, value));
	}

	public void recordOpen(String page, String value) {
		record(buildId("open", page, value));
	}

	public void recordClose(String page, String value) {
		record(buildId("close", page, value));
	}

	/**
	 * Null arguments are skipped rather than written, e.g. ("pay", "a", null, "b", null) gives
	 * "action_pay_a_b".
	 */
	public void sendAction(String action, String arg1, String arg2, String arg3, String arg4) {
		StringBuilder id = new StringBuilder("action_").append(action);
		for (String arg : new String[] { arg1, arg2, arg3, arg4 }) {
			if (arg != null) {
				id.append('_').append(arg);
			}
		}
		record(id.toString());
	}

	/**
	 * 应用的Context（CornApplication）
	 */
	private static Context appContext() {
		return CornApplication.getInstance();
	}

	static String buildId(String type, String name, String value) {
		// A null value becomes empty and leaves a trailing underscore: buildId("click", "tab",
		// null) gives "click_tab_". A null name is concatenated as "null".
		return type + "_" + name + "_" + (value == null ? "" : value);
	}

	private void record(String id) {
		// Records are dropped while the reporter is unset or its isEnabled returns false.
		if (reporter != null && reporter.isEnabled()) {
			reporter.addRecord(new StatRecord(id));
		}
	}

	/**
	 * "class unnamed.MineFragment" -> "MineFragment"
	 */
	public static String getSimpleClassName(String className) {
		if (className == null) {
			return "";
		}
		// Cuts after whichever of the last dot or last space comes later. With neither present the
		// index is -1 and the whole string is returned.
		int index = Math.max(className.lastIndexOf('.'), className.lastIndexOf(' '));
		return className.substring(index + 1);
	}

	public static String getAppVersion() {
		Context context = appContext();
		if (context == null) {
			return "";
		}
		// Any failure of the package lookup yields an empty string instead of an exception.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 渠道号取自清单的meta-data "CHANNEL"
	 */
	public static String getChannel() {
		Context context = appContext();
		if (context != null) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				// The meta-data value may be of any type, and String.valueOf turns it into text,
				// so a numeric channel becomes its decimal string.
				if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
					return String.valueOf(info.metaData.get("CHANNEL"));
				}
			} catch (Exception e) {
				// 取不到时用默认渠道
			}
		}
		return "default";
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * wifi、2G、3G、4G，无网络时为none
	 */
	public static String getNetworkType() {
		Context context = appContext();
		if (context == null) {
			return "none";
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network both count as "none".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Only the listed subtypes map to 2G and only LTE maps to 4G. Every other mobile subtype,
		// including unknown ones, is reported as "3G".
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		default:
			return "3G";
		}
	}
}
