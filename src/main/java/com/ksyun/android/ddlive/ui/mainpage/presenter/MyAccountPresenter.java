/*
 * Backs the account screen: it loads the recharge price list and its currency conversion line,
 * loads the user's home-page info, and starts a recharge whose result makes the view refresh the
 * balance or show a failure toast. The user id is read once when the presenter is built, and the
 * same list instance is refilled and handed to the view on each load.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.gift.ChargeCallback;
import com.ksyun.android.ddlive.gift.FinancialApi;
import com.ksyun.android.ddlive.gift.FinancialManager;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyAccountContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAccountPresenter implements MyAccountContract.Presenter {
    private List<GetRechargeInfoResponse.PriceListBean> mList;
    private MyAccountContract.View mView;
    private Context mContext;
    private FinancialApi mFinancialApi;
    private HomePageApi mHomePageApi;
    /**
     * Taken from the logged-in user at construction, so the user info must exist then; later
     * home-page queries keep using this id.
     */
    private int openId;

    public MyAccountPresenter(FinancialApi financialApi, MyAccountContract.View view, Context context) {
        mFinancialApi = financialApi;
        mView = view;
        mContext = context;
        mList = new ArrayList<>();
        mHomePageApi = new HomePageApi();
        openId = UserInfoManager.getUserInfo().getUserId();
    }

    /**
     * 获取listview数据
     */
    @Override
    public void getRechargeList() {
        mView.showLoading();
        mFinancialApi.getRechargeInfo(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                mView.hideLoading();
                BaseResponse<GetRechargeInfoResponse> resp = BaseParser.parseJsonObject(jsonObject, GetRechargeInfoResponse.class);
                if (resp.isSuccess()) {
                    GetRechargeInfoResponse getRechargeInfo = resp.getRspObject();
                    // Joins the three rates into one line, e.g. 1 yuan, 10 diamonds and 10 charm
                    // give "1元=10钻=10魅力值".
                    String equivalent_conversion = getRechargeInfo.getPriceInYuan() + "元" + "=" + getRechargeInfo.getDiamondPrice() + "钻" + "=" + getRechargeInfo.getCharmPrice() + "魅力值";
                    mView.showEquivalentConversion(equivalent_conversion);
                    // The view is given this same list object each time, so it is cleared and
                    // refilled rather than replaced.
                    mList.clear();
                    if (getRechargeInfo.getPriceList() != null) {
                        mList.addAll(resp.getRspObject().getPriceList());
                    }


                    // A successful response with no prices shows the empty view, just as a failed
                    // or rejected request does.
                    if (mList.size() <= 0) {
                        mView.emptyView();
                    } else {
                        mView.showRecyclerView();
                        mView.setRecyclerViewData(mList);
                    }

                } else {
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }

    /**
     * 获取主页信息
     */
    @Override
    public void queryHomePageInfoData() {
        // Failures are ignored, so the view keeps whatever it showed before.
        mHomePageApi.doQueryHomepageInfoReq(openId, new KsvcHttpCallback(){

            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse<HomePageInfoResponse> resp= BaseParser.parseJsonObject(jsonObject,HomePageInfoResponse.class);
                if (resp.isSuccess()){

                    mView.showInfo(resp.getRspObject());
                }
            }


            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }

    /**
     * 充值账户
     *
     * @param info
     */
    @Override
    public void accountRecharge(GetRechargeInfoResponse.PriceListBean info, int type) {
        // The constant 1 and the caller's type are passed on to the charge request unchanged.
        FinancialManager.getInstance().chargeAccount(info, 1, type, new ChargeCallback() {
            @Override
            public void onSuccess() {
                //刷新用户信息
                mView.refreshBalance();
            }

            @Override
            public void onFailed(int result) {
                // The result code is not used; every failure shows the same toast.
                mView.showToast(mContext.getResources().getString(R.string.my_account_recharge_fail));

            }
        });
    }
}
