/*
 * Plain holder for the user's grade reply: avatar link, name, open id, level, anchor type and the
 * two counters ExperienceValue and CriticalValue, each with a public field and a matching getter
 * and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 我的等级
 */
public class MyGradeResponse {

    /**
     * OpenId : 12345678
     * Level : 3
     * AnchorType : 0
     * ExperienceValue : 200
     * CriticalValue : 500
     */

    public String Url;
    public String Name;
    public int OpenId;// => 用户open_id,
    public int Level;
    public int AnchorType;//=> 0升级 1主播
    /**
     * The sample block above shows ExperienceValue 200 against CriticalValue 500 at level 3. No
     * code here compares or derives them, and both are stored as received.
     */
    public int ExperienceValue;
    public int CriticalValue;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int OpenId) {
        this.OpenId = OpenId;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getAnchorType() {
        return AnchorType;
    }

    public void setAnchorType(int AnchorType) {
        this.AnchorType = AnchorType;
    }

    public int getExperienceValue() {
        return ExperienceValue;
    }

    public void setExperienceValue(int ExperienceValue) {
        this.ExperienceValue = ExperienceValue;
    }

    public int getCriticalValue() {
        return CriticalValue;
    }

    public void setCriticalValue(int CriticalValue) {
        this.CriticalValue = CriticalValue;
    }
}
