/*
 * Loads the contribution list page by page through RelationApi and feeds the view. Each
 * getListData call requests QUERYNUMBER entries starting at the cursor QUERYSTARTPOS. The callback
 * advances the cursor, merges the page into mList and hands the whole list to the view. A fresh
 * load resets the cursor and replaces the list, while a load-more appends.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.liveplayer.contract.CloudTicketContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 云票的listener处理
 */

public class CloudTicketPresenter implements CloudTicketContract.Presenter {

    /**
     * Paging cursor shared across calls; e.g. a first page from 0 that returns next number 50
     * makes the next load-more start at 50.
     */
    public int QUERYSTARTPOS = 0;     //获取贡献榜列表的起始位置
    public int QUERYNUMBER = 50;        //每次获取贡献榜列表的数量

    private RelationApi mRelationApi;
    private CloudTicketContract.View mView;
    private BaseActivity mActivity;

    private List<STQueryContributionListRsp.STContributionInfo> mList;

    public CloudTicketPresenter(RelationApi relationApi, CloudTicketContract.View view, BaseActivity activity) {
        mRelationApi = relationApi;
        mView = view;
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public void getListData(int openId, final int type, final boolean isLoadingMore) {

        if (!isLoadingMore) {   //是否在加载更多
            QUERYSTARTPOS = 0;
        } else
            mView.setIsLoadingMore(false);

        //显示加载progress
        mView.showLoading();

        mRelationApi.DoquerycontributionList(openId, QUERYSTARTPOS, QUERYNUMBER, type, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                //请求成功隐藏加载progress
                mView.hideLoading();

                BaseResponse<STQueryContributionListRsp> resp = BaseParser.parseJsonObject(response, STQueryContributionListRsp.class);
                if (resp.isSuccess()) {
                    // With a successful response but a null list, the cursor, the list and the
                    // load-more flag all stay as they were.
                    if (resp.getRspObject().getContributionList() != null) {
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        // -1 marks the last page, so loading more is switched off and the cursor
                        // keeps its old value.
                        if (mNextNumber == -1)
                            mView.setIsLoadingMore(false);
                        else {
                            QUERYSTARTPOS = mNextNumber;      //记录贡献榜的下一次查询起点
                            mView.setIsLoadingMore(true);
                        }

                        // The list is cleared only here, after a fresh load succeeds, so a failed
                        // refresh keeps the old entries.
                        if (!isLoadingMore)
                            mList.clear();

                        mList.addAll(resp.getRspObject().getContributionList());
                        //数据bind
                        mView.setRecyclerViewData(mList, resp.getRspObject().getTotalCount());
                    }
                } else {
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // On failure the list and cursor are untouched, and load-more stays enabled while
                // the view shows its empty state.
                mView.setIsLoadingMore(true);
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }
}
