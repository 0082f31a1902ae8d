/*
 * Builds a list of typed user attribute entries for one request, with each constructor choosing
 * which attributes to send. Every entry is an STUserAttrInfo whose DataType shows where its value
 * sits: entries built with DataType 1 carry the value in ValueInt with an empty string, and
 * DataType 2 entries carry it in ValueString with 0.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.ArrayList;
import java.util.List;

public class SetUserAttrReq {

    List<STUserAttrInfo> UserAttrList = null;

    public SetUserAttrReq(boolean isAllowPush, int type) {

        UserAttrList = new ArrayList<>();

        STUserAttrInfo avatar;
        // Type 0 selects attribute 103 and any other type selects 104. The flag maps true to 1 and
        // false to 2, so (false, 5) yields the single entry (104, 1, 2, "").
        if (type == 0) {
            avatar = new STUserAttrInfo(103, 1, isAllowPush ? 1 : 2, "");
        } else {
            avatar = new STUserAttrInfo(104, 1, isAllowPush ? 1 : 2, "");
        }

        UserAttrList.add(avatar);

    }

    /**
     * Sends one string attribute of type 2 holding the given url.
     */
    public SetUserAttrReq(String avatarUrl) {

        UserAttrList = new ArrayList<>();

        STUserAttrInfo avatar = new STUserAttrInfo(2, 2, 0, avatarUrl);

        UserAttrList.add(avatar);

    }

    /**
     * Adds name, sex and url in that order, and the url reuses attribute type 2 as the single-url
     * constructor does.
     */
    public SetUserAttrReq(String name, String url, int sex) {

        UserAttrList = new ArrayList<>();

        STUserAttrInfo nameInfo = new STUserAttrInfo(1, 2, 0, name);

        STUserAttrInfo sexInf = new STUserAttrInfo(3, 1, sex, "");

        STUserAttrInfo urlInfo = new STUserAttrInfo(2, 2, 0, url);


        UserAttrList.add(nameInfo);

        UserAttrList.add(sexInf);

        UserAttrList.add(urlInfo);
    }

    /**
     * Matches the previous constructor, except that the third entry is attribute 11 carrying the
     * brief text instead of a url.
     */
    public SetUserAttrReq(String name, int sex, String brief) {

        UserAttrList = new ArrayList<>();

        STUserAttrInfo nameInfo = new STUserAttrInfo(1, 2, 0, name);

        STUserAttrInfo sexInf = new STUserAttrInfo(3, 1, sex, "");

        STUserAttrInfo briefInfo = new STUserAttrInfo(11, 2, 0, brief);

        UserAttrList.add(nameInfo);

        UserAttrList.add(sexInf);

        UserAttrList.add(briefInfo);

    }

    public List<STUserAttrInfo> getAttrList() {
        return UserAttrList;
    }

    public void setAttrList(List<STUserAttrInfo> attrList) {
        UserAttrList = attrList;
    }

    public static class STUserAttrInfo {

        public int AttrType;

        public int DataType;

        public int ValueInt;

        public String ValueString = "";

        public STUserAttrInfo(int attrType, int dataType, int valueInt, String valueString) {
            AttrType = attrType;
            DataType = dataType;
            ValueInt = valueInt;
            ValueString = valueString;
        }

        public int getAttrType() {
            return AttrType;
        }

        public void setAttrType(int attrType) {
            AttrType = attrType;
        }

        public int getDataType() {
            return DataType;
        }

        public void setDataType(int dataType) {
            DataType = dataType;
        }

        public int getValueInt() {
            return ValueInt;
        }

        public void setValueInt(int valueInt) {
            ValueInt = valueInt;
        }

        public String getValueString() {
            return ValueString;
        }

        public void setValueString(String valueString) {
            ValueString = valueString;
        }
    }
}
