/*
 * Queries app-wide data: the global config list for the current business id, and the start page
 * list. Both requests go through exeRequest rather than exeRequestWithCookie, unlike most requests
 * in this package.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.QueryGlobalConfigListReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryStartPageListReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IUniversalApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共接口
 */
public class UniversalApi extends BaseModelApi implements IUniversalApi {

	@Override
	public void queryGlobalConfigRequest(int type, KsvcHttpCallback ksvcHttpCallback) {

	}

	@Override
	public void queryGlobalConfigRequest(KsvcHttpCallback ksvcHttpCallback) {
		String uri = SERVER_PREFIX + "/universal/queryglobalconfiglist";
		// The config id list is always sent empty from this overload, and the business id is read
		// from UserInfoManager at call time.
		List<Integer> globalConfigs = new ArrayList<Integer>();
		int businessId = UserInfoManager.getBusinessId();
		exeRequest(uri, new QueryGlobalConfigListReq(globalConfigs, businessId), ksvcHttpCallback);
	}

	@Override
	public void queryStartPageInfoRequest(KsvcHttpCallback ksvcHttpCallback) {
		String uri = SERVER_PREFIX + "/universal/querystartpagelist";
		// The start page request bean is built with no arguments, so every call sends the same
		// body.
		exeRequest(uri, new QueryStartPageListReq(), ksvcHttpCallback);
	}
}
