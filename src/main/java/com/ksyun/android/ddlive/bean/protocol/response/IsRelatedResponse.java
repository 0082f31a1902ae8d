/*
 * Single boolean reply, shared by the relation query and the follow calls.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 关系查询/关注/取消关注返回
 */
public class IsRelatedResponse {
    public boolean Result;

    public boolean isResult() {
        return Result;
    }
}
