package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.message.STCommentMsg;

/**
 * 发送评论请求: the CommentMsg of /room/sendcomment has the same fields as the comment message
 * the room receives.
 */
public class SendCommentReq extends STCommentMsg {

    public SendCommentReq(int roomId, int openId, int level, String text, String imageUrl, String name,
                          int presentType, int xCoord, int yCoord, int presentTime, int priority) {
        RoomId = roomId;
        OpenId = openId;
        Level = level;
        Text = text;
        ImageUrl = imageUrl;
        Name = name;
        PresentType = presentType;
        XCoord = xCoord;
        YCoord = yCoord;
        PresentTime = presentTime;
        Priority = priority;
    }
}
