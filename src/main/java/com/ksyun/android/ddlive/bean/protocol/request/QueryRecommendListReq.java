/*
 * Describes one page of a recommendation query by start position, count and query type.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 用于推荐页请求类
 */
public class QueryRecommendListReq {
    public int QueryStartPos;    //开始查询的位置
    public int QueryNumber;     //查询的数量
    public int QueryType;       //查询类型

    /**
     * All three parameters are ints in field order, so swapping start position and count still
     * compiles but asks for a different window, for example (20, 10) instead of (10, 20).
     */
    public QueryRecommendListReq(int queryStartPos, int queryNumber, int queryType) {
        QueryStartPos = queryStartPos;
        QueryNumber = queryNumber;
        QueryType = queryType;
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

    public int getQueryType() {
        return QueryType;
    }

    public void setQueryType(int queryType) {
        QueryType = queryType;
    }
}
