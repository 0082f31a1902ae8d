/*
 * Bundles a report text with the reported anchor's id and nickname and the reporter's nickname.
 * The constructor sets all four together, and each can be replaced through its setter.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 发送举报的请求类
 */
public class CreateReportReq {
    String Content;
    int AnchorId;
    String AnchorNickName;
    String ReportNickName;

    /**
     * The three String parameters share one type, so the compiler does not check their order
     * (content, anchor nickname, reporter nickname); only the int anchor id is type-distinct.
     */
    public CreateReportReq(String content, int anchorId, String anchorNickName, String reportNickName) {
        Content = content;
        AnchorId = anchorId;
        AnchorNickName = anchorNickName;
        ReportNickName = reportNickName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getAnchorId() {
        return AnchorId;
    }

    public void setAnchorId(int anchorId) {
        AnchorId = anchorId;
    }

    public String getAnchorNickName() {
        return AnchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        AnchorNickName = anchorNickName;
    }

    public String getReportNickName() {
        return ReportNickName;
    }

    public void setReportNickName(String reportNickName) {
        ReportNickName = reportNickName;
    }
}
