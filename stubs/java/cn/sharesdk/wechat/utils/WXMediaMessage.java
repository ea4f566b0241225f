// Stand-in for ShareSDK (cn.sharesdk.wechat.utils.WXMediaMessage): a message WeChat sends to the
// app. WeChat is not present here, so none arrives.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
