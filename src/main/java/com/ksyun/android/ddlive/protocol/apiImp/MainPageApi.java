/*
 * Requests the recommend list with a start position, count and type, sending it through
 * exeRequestWithCookie under SERVER_PREFIX with the caller's callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.QueryRecommendListReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;

public class MainPageApi extends BaseModelApi implements IMainPageAPi {

	/**
	 * All three integers pass through unchanged, and no range check is made here.
	 */
	@Override
	public void doQueryRecommendListAction(int querystartpos, int queryNumber,
										   int queryType, KsvcHttpCallback ksvcHttpCallback) {
		QueryRecommendListReq req = new QueryRecommendListReq(querystartpos, queryNumber, queryType) ;
		String url = SERVER_PREFIX + "/recommend/queryrecommendlist";
		exeRequestWithCookie(url, req, ksvcHttpCallback);
	}

}
