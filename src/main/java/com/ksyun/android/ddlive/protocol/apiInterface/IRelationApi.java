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
     * @param opOpenId          操作ID
     * @param toOpenId          目标id
     * @param requestIdCallback 返回的回调
     */
    void CreateRelation(int opOpenId, int toOpenId,
                        KsvcHttpCallback requestIdCallback);

    /**
     * C端取消关注接口
     *
     * @param opOpenId          操作ID
     * @param toOpenId          目标id
     * @param requestIdCallback 返回的回调
     */
    void DeleteRelation(int opOpenId, int toOpenId,
                        KsvcHttpCallback requestIdCallback);

    /**
     * 查询关注/粉丝列表
     *
     * @param openId            用户openid
     * @param queryType         关注还是粉丝
     * @param pageIndex         从第几页开始查询
     * @param pageSize          页中具体有多少条数据
     * @param requestIdCallback 返回的回调
     */
    void QueryRelationList(int openId, int queryType, int pageIndex,
                           int pageSize, KsvcHttpCallback requestIdCallback);

    /**
     * 查询贡献列表
     *
     * @param hitAnchorOpenId   送礼者
     * @param hitAnchorRoomId   主播 房间
     * @param pageIndex         从哪页开始查
     * @param pageSize          每页多少查
     * @param requestIdCallback 返回的回调
     */
    void DoquerycontributionList(int hitAnchorOpenId,
                                 int hitAnchorRoomId, int pageIndex, int pageSize,
                                 KsvcHttpCallback requestIdCallback);

    /**
     * 查询其他用户准备关注我
     *
     * @param openId            自己的openid
     * @param targetId          要关注自己的openid
     * @param requestIdCallback 返回的回调
     */
    void isRelated(int openId, int targetId, KsvcHttpCallback requestIdCallback);
}
