/*
 * Reply with the open id and nick name found for the user's agent.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 用户所属渠道返回
 */
public class QueryAgentIdResponse {
    public String NickName;
    public int OpenId;

    public String getNickName() {
        return NickName;
    }

    public int getOpenId() {
        return OpenId;
    }
}
