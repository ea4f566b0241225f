/*
 * Reads and writes the download-on-wifi, upgrade-check and trade settings in the SharedPreferences
 * obtained from the application object. Access goes through one instance created on first use, and
 * each setter commits its change immediately.
 */
package unnamed;

import android.content.SharedPreferences;

import com.mitanor.cornassit.main.base.CornApplication;

/**
 * app设置数据
 *
 */
public class SettingsStore {
    /**
     * 是否仅在wifi环境下下载
     */
    public static final String KEY_DOWNLOAD_JUST_ON_WIFI = "download_just_on_wifi";
    public static final String KEY_AUTO_DETECT_APP_UPGRADE = "auto_detect_app_upgrade";
    public static final String KEY_TRADE_SWITCH = "is_trade_on";
    /**
     * Created on the first getInstance call, so the application instance must already exist at
     * that point.
     */
    private static SettingsStore instance;
    private SharedPreferences preferences;

    private SettingsStore() {
        // 使用application的存储数据
        CornApplication application = CornApplication.getInstance();
        preferences = application.getPreferences();
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }

        return instance;
    }

    /**
     * 是否仅在wifi环境下才能下载app
     *
     * @return
     */
    public boolean isDownloadJustOnWifi() {
        // Returns true when the setting has never been written.
        return preferences.getBoolean(KEY_DOWNLOAD_JUST_ON_WIFI, true);
    }

    public void setDownloadJustOnWifi(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_DOWNLOAD_JUST_ON_WIFI, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 是否允许自动检测升级app
     *
     * @return
     */
    public boolean isAutoDetectAppUpgrade() {
        // Also returns true when the setting is unset.
        return preferences.getBoolean(KEY_AUTO_DETECT_APP_UPGRADE, true);
    }

    public void setAutoDetectAppUpgrade(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_AUTO_DETECT_APP_UPGRADE, value);
        editor.commit();
    }

    public boolean isTradeSupported() {
        // Returns true on every call; the value stored by setTradeOn is not read here.
        return true;
    }

    public void setTradeOn(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_TRADE_SWITCH, value);
        editor.commit();
    }
}
