// Stand-in for ShareSDK (cn.sharesdk.wechat.utils.WXAppExtendObject): app extension data in a
// WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
