/*
 * Lists the three uninstall tabs, each pairing a string key with the string resource for its
 * title; TAB_TIME uses the key "tab_store".
 */
package unnamed;

import com.mitanor.cornassit.R;

/**
 * 卸载APP类对应的TAB
 * 
 * 
 */
public enum UninstallTab {
	TAB_NAME("tab_name", R.string.myapp_uninstall_tab_name), TAB_TIME(
			"tab_store", R.string.myapp_uninstall_tab_time), TAB_SPACE(
			"tab_space", R.string.myapp_uninstall_tab_space);

	private String key;
	private int titleRes;

	private UninstallTab(String key, int titleRes) {
		this.key = key;
		this.titleRes = titleRes;
	}

	public String getKey() {
		return key;
	}

	public int getTitleRes() {
		return titleRes;
	}

}
