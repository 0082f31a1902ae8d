package com.ksyun.android.ddlive.bean.business;

/**
 * One stored chat-room rule notice, shown at the top of every live room's chat list. The key is
 * a counter local to the presenter that syncs the rules, not the server's message number.
 */
public class ChatRoomRuleMsg {

    private Long no;
    private Integer time;
    private Integer type;
    /** Optional link of the notice. */
    private String href;
    private String content;

    public ChatRoomRuleMsg() {
    }

    public ChatRoomRuleMsg(Long no, Integer time, Integer type, String href, String content) {
        this.no = no;
        this.time = time;
        this.type = type;
        this.href = href;
        this.content = content;
    }

    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
