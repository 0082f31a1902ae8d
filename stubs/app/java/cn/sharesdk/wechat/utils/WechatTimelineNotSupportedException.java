// Stands in for ShareSDK's WechatTimelineNotSupportedException (a share error type).
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Exception {
}
