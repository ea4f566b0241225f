// Stand-in for ShareSDK (cn.sharesdk.wechat.utils.WechatHandlerActivity): the activity WeChat
// opens to hand a message to the app. WeChat is not present here, so neither hook is ever called.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
