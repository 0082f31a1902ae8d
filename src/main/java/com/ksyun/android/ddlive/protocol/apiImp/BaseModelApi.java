package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.net.core.KsvcHttpUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the *Api classes: sends a request body as JSON by POST to SERVER_PREFIX + path, with or
 * without the login cookie (header UserKey).
 */
public class BaseModelApi
{

	/**
	 * Scheme and host of the backend, from the system property ddlive.server.
	 */
	public static String SERVER_PREFIX = System.getProperty("ddlive.server", "http://127.0.0.1:8860");

	/**
	 * Sends the bean as JSON, without the cookie.
	 */
	protected static void exeRequest(String url, Object bean, KsvcHttpCallback ksvcHttpCallback)
	{
		KsvcHttpUtil.post(url, GsonUtil.bean2Json(bean), new HashMap<String, String>(), ksvcHttpCallback);
	}

	/**
	 * Sends the bean as JSON, with the cookie.
	 */
	protected static void exeRequestWithCookie(String url, Object bean, KsvcHttpCallback ksvcHttpCallback)
	{
		exeRequestWithCookie(url, GsonUtil.bean2Json(bean), ksvcHttpCallback);
	}

	/**
	 * Sends the JSON text unchanged, with the cookie.
	 */
	protected static void exeRequestWithCookie(String url, String json, KsvcHttpCallback ksvcHttpCallback)
	{
		Map<String, String> headers = new HashMap<>();
		headers.put("UserKey", UserInfoManager.getCookie());
		KsvcHttpUtil.post(url, json, headers, ksvcHttpCallback);
	}

	/**
	 * Sends an empty JSON object, with the cookie.
	 */
	protected static void exeRequestWithCookie(String url, KsvcHttpCallback ksvcHttpCallback)
	{
		exeRequestWithCookie(url, "{}", ksvcHttpCallback);
	}
}
