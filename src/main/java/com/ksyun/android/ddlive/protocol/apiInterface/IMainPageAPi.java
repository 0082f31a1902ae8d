package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Recommended-list query for the main page. queryType selects a category from the codes listed
 * below, and paging works by start position and count.
 */
public interface IMainPageAPi {
    /**
     * 个人页面，通过关键字进行查询。
     * @param queryType  数据类型，
     *                   0-热门；
     *                   1-K歌（这里指的是有声音的）；
     *                   2-游戏
     *                   3-户外
     *                   4-聊天
     *                   5-美女
     *                   6-手游
     * @param queryStartPos 开始查询的位置
     * @param queryNumber 每页个数，用于分页时标记
     * @param callback http返回的回调
     */
    void doQueryRecommendListAction(int queryStartPos, int queryNumber, int queryType,
                                    KsvcHttpCallback callback);
}
