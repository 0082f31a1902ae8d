package com.ksyun.android.ddlive.net.response;

import com.ksyun.android.ddlive.net.util.KsvcHttpError;

import org.json.JSONObject;

/**
 * ResponseCallback总接口
 */

public abstract class KsvcHttpCallback {
    /**
     * 成功
     */
    public abstract void onSuccess(JSONObject jsonResult);

    /**
     * 错误
     */
    public abstract void onFailure(KsvcHttpError error);
}
