/*
 * Bean for a mail push payload. Every field is public and also has a getter and setter, so both
 * forms read and write the same value. The sender and receiver open ids, the business id and the
 * level are ints, and ImageUrl and Content are strings. The class declares no constructor, so a
 * new instance starts with zero in each int field and null in each string field until the fields
 * or setters are filled.
 */
package com.ksyun.android.ddlive.bean.push;

/**
 * Mail push payload under the MailMsg key.
 */
public class STMailMsg {
    public int BussinessId;
    public int FromOpenId;
    public int ToOpenId;
    public String ImageUrl;
    public int Level;
    public String Content;

    public int getBussinessId() {
        return BussinessId;
    }

    public void setBussinessId(int bussinessId) {
        BussinessId = bussinessId;
    }

    public int getFromOpenId() {
        return FromOpenId;
    }

    public void setFromOpenId(int fromOpenId) {
        FromOpenId = fromOpenId;
    }

    public int getToOpenId() {
        return ToOpenId;
    }

    public void setToOpenId(int toOpenId) {
        ToOpenId = toOpenId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
