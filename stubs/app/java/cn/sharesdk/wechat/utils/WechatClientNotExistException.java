// Stands in for ShareSDK's WechatClientNotExistException (a share error type).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
