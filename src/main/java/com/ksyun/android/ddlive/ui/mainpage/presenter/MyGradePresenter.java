/*
 * Asks the server for the user's grade and passes it to the view, or shows an error toast when the
 * request fails or the server rejects it.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.MyGradeResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyGradeContract;

import org.json.JSONObject;

public class MyGradePresenter implements MyGradeContract.Presenter {
    private UserApi mIUserApi;
    private MyGradeContract.View mView;
    private Context  mContext;

    public MyGradePresenter(UserApi iUserApi, MyGradeContract.View view, Context context) {
        mIUserApi = iUserApi;
        mView = view;
        mContext=context;
    }

    @Override
    public void doGetMyGradeAction() {
        mIUserApi.doQueryMyGrade(new KsvcHttpCallback(){
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse<MyGradeResponse> resp= BaseParser.parseJsonObject(jsonObject,MyGradeResponse.class);
                if (resp.isSuccess()){
                    mView.showMyGrade(resp.getRspObject());
                }else {
                    // A rejected response and a transport failure (in onFailure below) both give
                    // the same error message, so the view cannot tell them apart.
                    mView.ShowToast(mContext.getResources().getString(R.string.myleval_request_error));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.ShowToast(mContext.getResources().getString(R.string.myleval_request_error));
            }
        });
    }
}
