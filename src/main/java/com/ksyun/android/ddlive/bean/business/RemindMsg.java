/*
 * Carries one message-centre reminder between the server reply and the "REMIND_MSG" table. Every
 * field is a nullable wrapper, so any column can be stored as NULL and read back as null.
 * RemindMsgDao maps the fields by position, from no at ordinal 0 through remind_type at ordinal 8,
 * and writes the SQLite row id back into no after an insert.
 */
package com.ksyun.android.ddlive.bean.business;

/**
 * One stored reminder of the message centre. The key is the server message number, so a
 * message synced twice replaces its row.
 */
public class RemindMsg {

    /**
     * Key column NO. When it is null on insert, SQLite assigns a row id, and
     * RemindMsgDao.updateKeyAfterInsert copies that id here.
     */
    private Long no;
    /** Epoch seconds. */
    private Integer time;
    private String alert;
    /** Raw JSON of the reminder's payload object. */
    private String remind_json;
    /** Display text. */
    private String content;
    private String url;
    /**
     * Stored as INTEGER 1 or 0, so a null, true and false are three distinct stored states.
     */
    private Boolean is_new;
    private Boolean has_read;
    /** RemindMsgType code (4, 8, 9, 13, 14). */
    private Integer remind_type;

    public RemindMsg() {
    }

    /**
     * The parameter order is the column order. RemindMsgDao.readEntity calls this constructor by
     * position, so reordering the parameters silently swaps columns.
     */
    public RemindMsg(Long no, Integer time, String alert, String remind_json, String content, String url,
                     Boolean is_new, Boolean has_read, Integer remind_type) {
        this.no = no;
        this.time = time;
        this.alert = alert;
        this.remind_json = remind_json;
        this.content = content;
        this.url = url;
        this.is_new = is_new;
        this.has_read = has_read;
        this.remind_type = remind_type;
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

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getRemind_json() {
        return remind_json;
    }

    public void setRemind_json(String remind_json) {
        this.remind_json = remind_json;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public Boolean getHas_read() {
        return has_read;
    }

    public void setHas_read(Boolean has_read) {
        this.has_read = has_read;
    }

    public Integer getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(Integer remind_type) {
        this.remind_type = remind_type;
    }
}
