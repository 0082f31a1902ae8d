/*
 * Sends relation requests keyed by a relationId and an openId: checking, creating and deleting a
 * relation, and paging through a relation's user list. It also pages an anchor's gift contribution
 * list. Each method builds a path from SERVER_PREFIX and one request bean, then hands both with
 * the callback to exeRequestWithCookie; no state is kept between calls.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.IsRelatedReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryRelationListRsq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryContributionListReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IRelationApi;

/**
 * 关系处理实现
 */

public class RelationApi extends BaseModelApi implements IRelationApi {

    @Override
    public void isRelated(int relationId, int openId, KsvcHttpCallback ksvcHttpCallback) {
        String uri = SERVER_PREFIX + "/relation/isrelated";
        exeRequestWithCookie(uri, new IsRelatedReq(relationId, openId), ksvcHttpCallback);
    }

    @Override
    public void CreateRelation(int relationId, int openId, KsvcHttpCallback ksvcHttpCallback) {
        String uri = SERVER_PREFIX + "/relation/createrelation";
        // Create and delete reuse IsRelatedReq, so all three calls send the same body shape and
        // differ only by path.
        exeRequestWithCookie(uri, new IsRelatedReq(relationId, openId), ksvcHttpCallback);

    }

    @Override
    public void DeleteRelation(int relationId, int openId, KsvcHttpCallback ksvcHttpCallback) {
        String uri = SERVER_PREFIX + "/relation/deleterelation";
        exeRequestWithCookie(uri, new IsRelatedReq(relationId, openId), ksvcHttpCallback);
    }

    @Override
    public void QueryRelationList(int relationId, int openId, int queryStartPos, int queryNumber, KsvcHttpCallback ksvcHttpCallback) {
        String uri = SERVER_PREFIX + "/relation/queryrelationuserlist";
        // queryStartPos and queryNumber are forwarded as given; reading two pages of 20, for
        // example, means calling with 0 and 20, then 20 and 20.
        exeRequestWithCookie(uri,
                new QueryRelationListRsq(relationId, openId, queryStartPos, queryNumber),
                ksvcHttpCallback);

    }

    @Override
    public void DoquerycontributionList(int anchorId, int queryStartPos, int queryNumber, int contributionType, KsvcHttpCallback ksvcHttpCallback) {
        // This query sits under /gift rather than /relation, takes an anchorId and no openId, and
        // adds a contributionType.
        String uri = SERVER_PREFIX + "/gift/querycontributionlist";
        exeRequestWithCookie(uri,
                new STQueryContributionListReq(anchorId, queryStartPos, queryNumber, contributionType),
                ksvcHttpCallback);
    }
}
