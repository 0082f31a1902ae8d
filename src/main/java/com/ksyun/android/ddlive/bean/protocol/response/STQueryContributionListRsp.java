package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * 贡献榜返回. NextNumber -1 marks the last page.
 */
public class STQueryContributionListRsp {
    public List<STContributionInfo> ContributionList;
    public int NextNumber;
    public long TotalCount;

    public List<STContributionInfo> getContributionList() {
        return ContributionList;
    }

    public int getNextNumber() {
        return NextNumber;
    }

    public long getTotalCount() {
        return TotalCount;
    }

    /**
     * A contributor: the same user fields as a relation list entry (OpenId, Name, Url, SexType,
     * Level, CharmValue...).
     */
    public static class STContributionInfo extends RelationLisResponse.AnchorRelationUserInfo {
    }
}
