// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZone): the QZone platform of the share SDK, not served here.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
