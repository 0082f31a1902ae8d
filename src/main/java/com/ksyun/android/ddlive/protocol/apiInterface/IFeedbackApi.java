package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * Feedback and report endpoints.
 */
public interface IFeedbackApi {

    /**
     * Sends user feedback.
     */
    void CreateFeedback(String Content, String Cellphone, String PhoneModel,
                        String SystemVersion, KsvcHttpCallback ksvcHttpCallback);

    /**
     * Reports an anchor.
     */
    void CreateReport(String Content, int AnchorId, String AnchorNickName,
                      String ReportNickName, KsvcHttpCallback ksvcHttpCallback);
}
