/*
 * Pairs a relation type with a target user id for a relation check; the constructor takes the
 * relation type first and then the id, matching field order.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 查询是否存在关系的请求
 */
public class IsRelatedReq {
    int RelationType;// 关系类型
    int OpenId;//目标用户ID

    public IsRelatedReq(int relationType, int openId) {
        RelationType = relationType;
        OpenId = openId;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }
}
