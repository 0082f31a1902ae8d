/*
 * One content entry of a synced message: display text Content and a link Href, both public strings
 * with getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 描述：消息同步接口弹幕内容的补充
 */
public class SyncMessageContent {
    public String Content;
    public String Href;

    public String getContent() {
        return Content;
    }

    public String getHref() {
        return Href;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setHref(String href) {
        Href = href;
    }
}
