// Stand-in for ShareSDK's WXAppExtendObject (cn.sharesdk.wechat.utils), written from its callers.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
