// Stand-in for ShareSDK's WXMediaMessage (cn.sharesdk.wechat.utils), written from its callers.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
