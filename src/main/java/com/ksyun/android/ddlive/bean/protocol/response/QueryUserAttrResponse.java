/*
 * Nested reply: the outer list has one entry per queried user, and each entry holds that user's
 * own attribute list. Each attribute is keyed by AttrType and carries its value in ValueInt or
 * ValueString.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * 用户属性查询返回: one entry per user, each with its attribute list
 */
public class QueryUserAttrResponse {
    public List<AttrListBean> UserAttrList;

    public List<AttrListBean> getUserAttrList() {
        return UserAttrList;
    }

    public static class AttrListBean {
        public List<UserAttrListBean> UserAttrList;

        public List<UserAttrListBean> getUserAttrList() {
            return UserAttrList;
        }

        public static class UserAttrListBean {
            /**
             * Names the attribute, which decides whether ValueInt or ValueString holds the value.
             */
            public int AttrType;
            public int ValueInt;
            public String ValueString;

            public int getAttrType() {
                return AttrType;
            }

            public int getValueInt() {
                return ValueInt;
            }

            public String getValueString() {
                return ValueString;
            }
        }
    }
}
