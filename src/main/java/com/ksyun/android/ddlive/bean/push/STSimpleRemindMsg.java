/*
 * Carries the text Content of a SimpleRemindMsg remind, with a getter and setter.
 */
package com.ksyun.android.ddlive.bean.push;

public class STSimpleRemindMsg {
    public String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
