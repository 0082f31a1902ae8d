/*
 * Sends user feedback and reports about anchors to the server. Each method packs its arguments
 * into a request bean and builds the URL by appending a fixed path to SERVER_PREFIX. It then hands
 * the URL and bean to exeRequestWithCookie, inherited from BaseModelApi, and passes the caller's
 * callback through unchanged.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.CreateFeedbackReq;
import com.ksyun.android.ddlive.bean.protocol.request.CreateReportReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IFeedbackApi;

public class FeedbackApi extends BaseModelApi implements IFeedbackApi {

	@Override
	public void CreateFeedback(String Content, String Cellphone, String PhoneModel,
							   String SystemVersion, KsvcHttpCallback ksvcHttpCallback){
		CreateFeedbackReq req = new CreateFeedbackReq(Content, Cellphone, PhoneModel, SystemVersion);
		String url = SERVER_PREFIX + "/feedback/createfeedback";
		exeRequestWithCookie(url, req, ksvcHttpCallback);
	}

    /**
     * A report carries the anchor's id and nickname, the reporting user's nickname, and the report
     * text.
     */
    @Override
    public void CreateReport(String Content, int AnchorId, String AnchorNickName, String ReportNickName, KsvcHttpCallback ksvcHttpCallback) {
        CreateReportReq req = new CreateReportReq(Content, AnchorId, AnchorNickName, ReportNickName);
        String url = SERVER_PREFIX + "/feedback/createreport";
        exeRequestWithCookie(url, req, ksvcHttpCallback);
    }
}
