/*
 * Pages through a user's relation list. RelationType chooses following or fans, as its note says,
 * and the request also carries the user id, the start position and the count.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 用于请求获取关注和粉丝列表
 */
public class QueryRelationListRsq {
    int RelationType;//关注人还是粉丝
    int OpenId;//用户ID
    int QueryStartPos;// 查询开始的位置
    int QueryNumber;// 查询的数量

    /**
     * The four int parameters follow field order, so the compiler cannot catch a swapped pair such
     * as start position and count, because all of them share one type.
     */
    public QueryRelationListRsq(int relationType, int openId, int queryStartPos, int queryNumber) {
        RelationType = relationType;
        OpenId = openId;
        QueryStartPos = queryStartPos;
        QueryNumber = queryNumber;
    }

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getQueryStartPos() {
        return QueryStartPos;
    }

    public void setQueryStartPos(int queryStartPos) {
        QueryStartPos = queryStartPos;
    }

    public int getQueryNumber() {
        return QueryNumber;
    }

    public void setQueryNumber(int queryNumber) {
        QueryNumber = queryNumber;
    }
}
