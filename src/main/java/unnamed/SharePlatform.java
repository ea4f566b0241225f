/*
 * Binds each supported share target's SDK platform name to its label and icon resource ids and to
 * a package name. Two entries have an empty package name, and two share the same non-empty one, so
 * the package name alone does not identify an entry. All fields are set once by the constructor
 * and only read afterwards.
 */
package unnamed;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mitanor.cornassit.R;

public enum SharePlatform {

    PLAT_SINA_WEIBO(SinaWeibo.NAME, R.string.plat_sina_weibo, R.drawable.logo_sinaweibo, ""),
    PLAT_WECHAT(Wechat.NAME, R.string.plat_wechat, R.drawable.logo_wechat, "com.tencent.mm"),
    PLAT_WECHAT_MOMENTS(WechatMoments.NAME, R.string.plat_wechat_moments, R.drawable.logo_wechatmoments, "com.tencent.mm"),
    PLAT_QZONE(QZone.NAME, R.string.plat_qzone, R.drawable.logo_qzone, "");

    private String name;
    private int nameResId;
    private int iconResId;
    private String packageName;

    SharePlatform(String name, int nameResId, int iconResId, String packageName) {
        this.name = name;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getPackageName() {
        return packageName;
    }
}
