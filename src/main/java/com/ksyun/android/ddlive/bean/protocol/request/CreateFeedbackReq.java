/*
 * Bundles a feedback message with the sender's phone number, phone model and system version. The
 * constructor sets all four values together, and each one can be replaced later through its
 * setter.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 发送反馈请求类
 */
public class CreateFeedbackReq {
    String Content;
    String Cellphone;
    String PhoneModel;
    String SystemVersion;

    /**
     * The parameters follow field order and are all Strings, so swapping two arguments still
     * compiles but stores values in the wrong fields.
     */
    public CreateFeedbackReq(String content, String cellphone, String phoneModel, String systemVersion) {
        Content = content;
        Cellphone = cellphone;
        PhoneModel = phoneModel;
        SystemVersion = systemVersion;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }
}
