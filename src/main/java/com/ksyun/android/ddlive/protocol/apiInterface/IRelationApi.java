package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Follow and fan relations between users, who are identified by int open ids. Every method is void
 * and reports its result only through the passed callback. A caller must therefore not treat a
 * follow or unfollow as done before onSuccess, and must not read a list before the callback
 * delivers it.
 */
public interface IRelationApi {
    /**
     * C端关注接口
     *
     * @param relationType      关系类型
     * @param openId            目标用户ID
     * @param requestIdCallback 返回的回调
     */
    void CreateRelation(int relationType, int openId,
                        KsvcHttpCallback requestIdCallback);

    /**
     * C端取消关注接口
     *
     * @param relationType      关系类型
     * @param openId            目标用户ID
     * @param requestIdCallback 返回的回调
     */
    void DeleteRelation(int relationType, int openId,
                        KsvcHttpCallback requestIdCallback);

    /**
     * 查询关注/粉丝列表
     *
     * @param relationType      关注还是粉丝
     * @param openId            用户openid
     * @param queryStartPos     开始查询的位置
     * @param queryNumber       查询的数量
     * @param requestIdCallback 返回的回调
     */
    void QueryRelationList(int relationType, int openId, int queryStartPos,
                           int queryNumber, KsvcHttpCallback requestIdCallback);

    /**
     * 查询贡献列表
     *
     * @param anchorId          主播ID
     * @param queryStartPos     开始查询的位置
     * @param queryNumber       查询的数量
     * @param contributionType  贡献类型
     * @param requestIdCallback 返回的回调
     */
    void DoquerycontributionList(int anchorId,
                                 int queryStartPos, int queryNumber, int contributionType,
                                 KsvcHttpCallback requestIdCallback);

    /**
     * 查询其他用户准备关注我
     *
     * @param relationType      关系类型
     * @param openId            目标用户ID
     * @param requestIdCallback 返回的回调
     */
    void isRelated(int relationType, int openId, KsvcHttpCallback requestIdCallback);
}
