/*
 * Request body for one page of an anchor's contribution list: where the page starts, how many
 * entries it holds, and which list type to read.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 贡献榜查询请求
 */
public class STQueryContributionListReq {
    public int AnchorOpenId;
    public int QueryStartPos;
    public int QueryNumber;
    public int ContributionType;

    public STQueryContributionListReq(int anchorOpenId, int queryStartPos, int queryNumber, int contributionType) {
        AnchorOpenId = anchorOpenId;
        QueryStartPos = queryStartPos;
        QueryNumber = queryNumber;
        ContributionType = contributionType;
    }
}
