/*
 * Bridges WeChat handler callbacks from the ShareSDK base activity into the app. A "get message"
 * request relaunches the app through its own launch intent. A "show message" request toasts the
 * extInfo text of an app-extend payload.
 */
package com.mitanor.cornassit.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The "recordId" extra carries the package name; nothing from msg is forwarded.
        intent.putExtra("recordId", getPackageName());
        startActivity(intent);

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Payloads of other media types, or a null message, are ignored silently.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            Toast.makeText(this, ((WXAppExtendObject)msg.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
