package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Room lifecycle and in-room actions. beginLive takes only a caption, and every other call needs a
 * room id or an open id. All methods are void, and their results arrive only through the
 * KsvcHttpCallback. Nothing here changes local state, so a caller keeps its own view of the room
 * until the callback reports success.
 */
public interface IRoomApi {
    /**
     * 开始直播
     * @param caption 标题
     * @param requestIdCallback 返回的回调
     */
    void beginLive(String caption,
                   KsvcHttpCallback requestIdCallback);

    /**
     * 结束直播
     * @param roomId 房间ID
     * @param callback http返回的回调
     */
    void endLive(int roomId, KsvcHttpCallback callback);

    /**
     * 用户进入或者退出房间
     * @param isEnter   是否为用户加入房间
     * @param roomId    房间ID
     * @param callback  http返回的回调
     */
    void doJoinOrLeaveRoomAction(boolean isEnter, int roomId,
                                 KsvcHttpCallback callback);

    /**
     * 获取推流地址
     * @param roomId    房间ID
     * @param callback  http返回的回调
     */
    void getPushStreamUrl(int roomId, KsvcHttpCallback callback);

    /**
     * 获取播放地址
     * @param roomId    房间ID
     * @param callback  http返回的回调
     */
    void getPlayStreamUrl(int roomId, KsvcHttpCallback callback);

    /**
     * 获取房间信息
     * @param roomId    房间ID
     * @param callback  http返回的回调
     */
    void getRoomInfo(int roomId, KsvcHttpCallback callback);

    /**
     * 获取房间成员信息
     * @param userId       用户ID
     * @param callback     http返回的回调
     */
    void doGetRoommemberInfo(int userId, KsvcHttpCallback callback);

    /**
     * 添加黑名单用户
     * @param openId    被拉入黑名单的用户ID
     * @param callback  http返回的回调
     */
    void doAddBlackListAction(int openId, KsvcHttpCallback callback);

    /**
     * 用户举报主播
     * @param anchormanOpenId   主播ID
     * @param callback      http返回的回调
     */
    void doReportAction(int anchormanOpenId, KsvcHttpCallback callback);

    /**
     * 用户发送评论
     * @param content   评论内容
     * @param roomId    房间ID
     * @param type      评论类型: 1 聊天, 2 弹幕
     * @param callback  http返回的回调
     */
    void doSendComment(String content, int roomId, int type, KsvcHttpCallback callback);
}
