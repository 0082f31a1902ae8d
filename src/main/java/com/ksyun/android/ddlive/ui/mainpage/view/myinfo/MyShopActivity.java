/*
 * Edits the shop address stored on the backend. onCreate asks UserApi for the shop URL list and
 * puts its first entry into the text field, and the save button sends the trimmed field text back,
 * then shows a saved or failed snackbar. A failed query is ignored, which leaves the field empty,
 * and any click other than save finishes the screen.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryShopUrlListResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import org.json.JSONObject;

/**
 * 我的店铺: the address of the shop that the user's live rooms show; read from the backend and
 * saved to it.
 */
public class MyShopActivity extends BaseNetActivity implements View.OnClickListener {

    /**
     * Filled asynchronously by the query in onCreate; when the answer arrives it replaces whatever
     * text the field holds at that time.
     */
    private EditText mShopUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_shop);
        ((TextView) findViewById(R.id.title)).setText(R.string.ksyun_my_shop_title);
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        mShopUrl = (EditText) findViewById(R.id.et_shop_url);
        UserApi.doQueryshopurllist(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryShopUrlListResponse> resp = BaseParser.parseJsonObject(response, QueryShopUrlListResponse.class);
                // Only the first address is used; a successful answer with a null or empty list
                // leaves the field unchanged.
                if (resp.isSuccess() && resp.getRspObject().getShopUrlList() != null
                        && !resp.getRspObject().getShopUrlList().isEmpty()) {
                    mShopUrl.setText(resp.getRspObject().getShopUrlList().get(0));
                }
            }

            // A network failure is silent, so the user sees an empty field and can still type and
            // save an address.
            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    public void onClick(View v) {
        // Only left_btn and btn_save have this listener, so any other id here means back.
        if (v.getId() != R.id.btn_save) {
            finish();
            return;
        }
        // The text is trimmed before sending, so " shop " becomes "shop"; an empty field is sent
        // as an empty string, with no check.
        UserApi.doSetbusinessshoplist(mShopUrl.getText().toString().trim(), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Parsed with a null class because only the success flag of the answer is needed.
                showMessage(BaseParser.parseJsonObject(response, null).isSuccess()
                        ? R.string.ksyun_my_shop_saved : R.string.ksyun_my_shop_save_fail);
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A transport error shows the same message as a refusal from the backend.
                showMessage(R.string.ksyun_my_shop_save_fail);
            }
        });
    }

    /**
     * Uses the application context and a 3500 ms duration, the same as the settings screen's error
     * snackbar.
     */
    private void showMessage(int resId) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getString(resId), 3500).show();
    }
}
