/*
 * Account and profile requests: login, registration, password recovery, verification codes, cookie
 * checks, logout, status reports, profile and avatar updates, anchor applications, shop urls,
 * cover pictures, and invite or agent lookups. Most methods are static. Each pairs a SERVER_PREFIX
 * path with a request bean, or with none, and hands it to exeRequest or exeRequestWithCookie along
 * with the caller's callback. doSyncGetKs3TokenAction is the exception: an instance method that
 * posts a signing request directly through KsvcHttpUtil. It blocks on a CountDownLatch until a
 * callback fires and returns an AuthResult built from the reply.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.GetImTokenReq;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryCookieStatReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryUserAttrReq;
import com.ksyun.android.ddlive.bean.protocol.request.ReportUserStateReq;
import com.ksyun.android.ddlive.bean.protocol.request.STAnchorSubmitAuditReq;
import com.ksyun.android.ddlive.bean.protocol.request.STSetUserShopUrlReq;
import com.ksyun.android.ddlive.bean.protocol.request.SendReCaptchaReq;
import com.ksyun.android.ddlive.bean.protocol.request.SetUserAttrReq;
import com.ksyun.android.ddlive.bean.protocol.request.SetUserCoverPicReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserGetbackpswReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserLoginReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserRegisterReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.Ks3AuthResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.core.KsvcHttpUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.ks3.services.AuthResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息相关操作
 */
public class UserApi extends BaseModelApi
{

	/**
	 * Log tag used by the token failure and latch interruption messages in
	 * doSyncGetKs3TokenAction.
	 */
	public static final String TAG = "UserApi";

	public static final String BUCKET_NAME = "BucketName";

	public static final String DATE = "Date";

	public static final String CONTENT_MD_5 = "ContentMd5";

	public static final String CONTENT_TYPE = "ContentType";

	public static final String DOWNLOAD_URL = "DownloadUrl";

	public static final String HEADER = "Header";

	public static final String HTTP_METHOD = "HttpMethod";

	public static final String OBJECT_KEY = "ObjectKey";

	public static final String RESOURCE = "Resource";

	public static final String SIGNATURE = "Signature";

	/**
	 * The signing body is keyed by HEADERS, the plural; the public HEADER constant differs only by
	 * its trailing s, so swapping the two changes the key the server receives.
	 */
	private static final String HEADERS = "Headers";

	/**
	 * 登录
	 *
	 * @param name            name
	 * @param password        password
	 * @param ksvcHttpCallback ksvcHttpCallback
	 */
	public static void doLogin(String name, String password,
	                           KsvcHttpCallback ksvcHttpCallback)
	{

		String uri = SERVER_PREFIX + "/account/userlogin";
		// The trailing 2 is the same literal that doRegisterAction and doGetbackPswAction pass to
		// their beans. Like sendVerifyCodeAction, doRegisterAction and doGetbackPswAction, this
		// call goes through exeRequest rather than exeRequestWithCookie.
		UserLoginReq loginReq = new UserLoginReq(name, password, 2);
		exeRequest(uri, loginReq, ksvcHttpCallback);
	}

	/**
	 * 校验cookie
	 *
	 * @param cookie           cookie
	 * @param ksvcHttpCallback ksvcHttpCallback
	 */
	public static void doCheckedCookieAction(String cookie,
	                                         KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/querycookiestat";
		// The cookie to be checked travels in the request body, and the call itself still goes
		// through exeRequestWithCookie.
		QueryCookieStatReq queryCookieStatReq = new QueryCookieStatReq(cookie);
		exeRequestWithCookie(uri, queryCookieStatReq, ksvcHttpCallback);
	}

	/**
	 * 注销
	 */
	public static void doLogout(KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/userlogout";
		// No body bean, so the two-argument exeRequestWithCookie form is used. doQueryMyGrade,
		// doQueryauditstate, doQueryshopurllist, doQueryAvatarAuditAction, doGetOpenIdByToken,
		// doGetMyCoverPicReq, doQueryShareGetDrill and doQueryAgentId use the same form.
		exeRequestWithCookie(uri, ksvcHttpCallback);
	}

	/**
	 * 获取融云token
	 *
	 */
	public static void doGetRongIMToken(KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/message/getimtoken";
		GetImTokenReq getImTokenReq = new GetImTokenReq();
		exeRequestWithCookie(uri, getImTokenReq, ksvcHttpCallback);
	}


	/**
	 * 上报用户状态
	 *
	 * @param state    当前状态
	 */
	public static void reportUserStatus(int state, RoomInfo roomInfo, KsvcHttpCallback ksvcHttpCallback) {
		String uri = SERVER_PREFIX + "/userstate/reportuserstate";
		// roomId defaults to 0 and is replaced only when roomInfo is non-null; for example, state
		// 1 with a null roomInfo sends state 1 with room 0.
		int roomId = 0;
		if (null != roomInfo) {
			roomId = roomInfo.getRoomId();
		}
		ReportUserStateReq reportUserStateReq = new ReportUserStateReq(state, roomId);
		exeRequestWithCookie(uri, reportUserStateReq, ksvcHttpCallback);
	}

	/**
	 * 发送验证码
	 *
	 * @param phoneNumber     phoneNumber
	 * @param businessId      businessId
	 * @param type            发送消息的类型
	 * @param ksvcHttpCallback ksvcHttpCallback
	 */
	public static void sendVerifyCodeAction(String phoneNumber, int businessId, int type, KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/sendrecaptcha";
		// Every argument is forwarded unchanged, including the caller-supplied businessId and
		// message type.
		SendReCaptchaReq sendReCaptchaReq = new SendReCaptchaReq(phoneNumber, businessId, type);
		exeRequest(uri, sendReCaptchaReq, ksvcHttpCallback);
	}

	/**
	 * 本地注册,使用手机号码+密码
	 *
	 * @param phoneNumberStr  phoneNumberStr
	 * @param verifyStr       verifyStr
	 * @param passwordStr     passwordStr
	 * @param ksvcHttpCallback ksvcHttpCallback
	 */
	public static void doRegisterAction(String phoneNumberStr, String verifyStr,
	                                    String passwordStr, KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/userregister";
		// The code is sent as typed, leading zeros included.
		UserRegisterReq registerReq = new UserRegisterReq(phoneNumberStr,
				passwordStr, verifyStr, 2);
		// The bean above receives the password before verifyStr, the reverse of this method's
		// parameter order.
		exeRequest(uri, registerReq, ksvcHttpCallback);
	}

	/**
	 * 取回密码
	 *
	 * @param phoneNumberStr  phoneNumberStr
	 * @param verifyStr       verifyStr
	 * @param passwordStr     passwordStr
	 * @param ksvcHttpCallback ksvcHttpCallback
	 */
	public static void doGetbackPswAction(String phoneNumberStr, String verifyStr,
	                                      String passwordStr, KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/findpassword";
		// UserGetbackpswReq likewise takes the password before verifyStr, and it uses the same
		// trailing 2 as login and registration.
		UserGetbackpswReq userGetbackpswReq = new UserGetbackpswReq(
				phoneNumberStr, passwordStr, verifyStr, 2);
		exeRequest(uri, userGetbackpswReq, ksvcHttpCallback);
	}

	/**
	 * 取ks3上传prepare等必要信息
	 *
	 * @param prepareInfoQueryRequest prepareInfoQueryRequest
	 * @param ksvcHttpCallback         ksvcHttpCallback
	 */
	public static void doKs3UploadPrepareInfoQuery(Ks3UploadPrepareInfoReq prepareInfoQueryRequest, KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/universal/queryuploadinfo";
		// The caller builds the whole Ks3UploadPrepareInfoReq; this method only chooses the path.
		exeRequestWithCookie(uri, prepareInfoQueryRequest, ksvcHttpCallback);

	}


	/**
	 * 获取限时Ks3Token
	 *
	 * @param httpMethod   签名方法
	 * @param contentType  签名contentType
	 * @param date         签名日期
	 * @param contentMD5   签名contentMD5
	 * @param resource     签名resource
	 * @param header       签名header
	 * @return r
	 */
	public AuthResult doSyncGetKs3TokenAction(String httpMethod, String contentType,
	                                          String date, String contentMD5,
	                                          String resource, String header)
	{
		// This blocks the calling thread until the post calls back. If KsvcHttpUtil delivers
		// callbacks on the calling thread, await never returns. It returns null on a failed or
		// unreadable response, a request error or an interruption.
		String uri = SERVER_PREFIX + "/universal/getauthinfo";
		// The body is a plain JSONObject rather than a bean, keyed by the constants declared
		// above.
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put(HTTP_METHOD, httpMethod);
			jsonObject.put(CONTENT_TYPE, contentType);
			jsonObject.put(DATE, date);
			jsonObject.put(CONTENT_MD_5, contentMD5);
			jsonObject.put(RESOURCE, resource);
			jsonObject.put(HEADERS, header);
		}
		catch (JSONException e)
		{
			// A failed put is only logged; the post still goes out with the keys added so far.
			e.printStackTrace();
		}

		// A one-element array lets the anonymous callback hand back a value, because captured
		// locals must be effectively final.
		final AuthResult[] result = {null};
		// A count of 1 means a single countDown from either onSuccess or onFailure releases the
		// waiting caller.
		final CountDownLatch latch = new CountDownLatch(1);

		// 设置头信息
		Map<String, String> headerMaps = new HashMap<>();
		// Because this call bypasses the exeRequest helpers, the cookie from UserInfoManager is
		// attached here by hand as the UserKey header.
		headerMaps.put("UserKey", UserInfoManager.getCookie());

		KsvcHttpUtil.post(uri, jsonObject.toString(), headerMaps, new KsvcHttpCallback()
		{
			@Override
			public void onSuccess(JSONObject response)
			{
				// countDown runs in finally, so a reply that fails to parse still releases the caller.
				try
				{
					BaseResponse<Ks3AuthResponse> authResult = BaseParser.parseJsonObject(
							response, Ks3AuthResponse.class);
					// Both checks must pass, so even a reply flagged as success but carrying no
					// payload leaves result[0] null.
					if (authResult.isSuccess() && authResult.getRspObject() != null)
					{
						Ks3AuthResponse ks3AuthResponse = authResult.getRspObject();
						// Only the signature and date from the response are kept.
						result[0] = new AuthResult(ks3AuthResponse.getSignagture(),
								ks3AuthResponse.getDate());
					}
				}
				finally
				{
					latch.countDown();
				}
			}

			@Override
			public void onFailure(KsvcHttpError ksvcHttpError)
			{
				LogUtil.e(TAG, "Get ks3 token failure , code = " + ksvcHttpError.code + ",message = " + ksvcHttpError.getMessage());
				// Releasing the latch on this path too is what lets await return when the request
				// fails.
				latch.countDown();
			}
		});
		try
		{
			// await has no timeout, so the caller waits for as long as neither callback fires.
			latch.await();
		}
		catch (InterruptedException e)
		{
			// The catch only logs; control then falls through to return result[0] as it stands.
			e.printStackTrace();
			LogUtil.e(TAG, "doSyncGetKs3TokenAction count down latch error");
		}

		return result[0];
	}

	/**
	 * 上传个人资料
	 *
	 * @param nickName         昵称
	 * @param gender           性别
	 * @param inputIntroduce   简介
	 * @param ksvcHttpCallback ksvcHttpCallback
	 */
	public static void doUploadUserInfoAction(String nickName, int gender, String inputIntroduce, KsvcHttpCallback ksvcHttpCallback)
	{
		// doUploadUserInfoAction, doUploadUserAvatarAction, doUploadUserPushNotifyConfigAction and
		// doUploadClientInfoAction share this path. They differ only in which SetUserAttrReq
		// constructor they call: (nickName, gender, intro), (url), (isAllowPush, type) or
		// (nickName, url, gender).
		String uri = SERVER_PREFIX + "/account/setuserattr";
		SetUserAttrReq setUserInfoRequest = new SetUserAttrReq(nickName, gender, inputIntroduce);
		exeRequestWithCookie(uri, setUserInfoRequest, ksvcHttpCallback);
	}

	/**
	 * 上传头像完成之后,设置头像地址
	 *
	 * @param uploadUrl        uploadUrl
	 * @param ksvcHttpCallback ksvcHttpCallback
	 */
	public static void doUploadUserAvatarAction(String uploadUrl, KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/setuserattr";
		SetUserAttrReq setUserInfoRequest = new SetUserAttrReq(uploadUrl);
		exeRequestWithCookie(uri, setUserInfoRequest, ksvcHttpCallback);

	}

	/**
	 * 设置消息推送设置
	 *
	 * @param type 类型
	 */
	public static void doUploadUserPushNotifyConfigAction(boolean isAllowPush, int type, KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/setuserattr";
		SetUserAttrReq setUserInfoRequest = new SetUserAttrReq(isAllowPush, type);
		exeRequestWithCookie(uri, setUserInfoRequest, ksvcHttpCallback);
	}


	/**
	 * 上传用户信息
	 *
	 * @param nickName 昵称
	 * @param url      头像地址
	 * @param gender   性别
	 */
	public static void doUploadClientInfoAction(String nickName, String url, int gender, KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/setuserattr";
		SetUserAttrReq setUserInfoRequest = new SetUserAttrReq(nickName, url, gender);
		exeRequestWithCookie(uri, setUserInfoRequest, ksvcHttpCallback);
	}

	public static void doQueryUserInfo(List<Integer> openIdList, List<Integer> userAttr, final KsvcHttpCallback ksvcHttpCallback)
	{
		// Both lists go into a single QueryUserAttrReq as given, so one request covers every
		// listed openId.
		String uri = SERVER_PREFIX + "/account/queryuserattr";
		QueryUserAttrReq queryUserattrReq = new QueryUserAttrReq(openIdList, userAttr);
		exeRequestWithCookie(uri, queryUserattrReq, ksvcHttpCallback);
	}


	public static void doQueryMyGrade(KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/homepage/queryrankinfo";
		exeRequestWithCookie(uri, ksvcHttpCallback);
	}

	/**
	 * 主播申请请求
	 *
	 * @param name             主播名字
	 * @param qq               qq
	 * @param mobile           主播电话
	 * @param ksvcHttpCallback ksvcHttpCallback
	 */
	public static void doAnchorApplyAction(String name, String qq, String mobile,
	                                       int agentId, String iDCard, String url,
	                                       KsvcHttpCallback ksvcHttpCallback)
	{

		String uri = SERVER_PREFIX + "/account/anchorsubmitaudit";
		// All six values go into one STAnchorSubmitAuditReq in parameter order, with no checks
		// here, so null or blank fields reach the server as given.
		STAnchorSubmitAuditReq stAnchorSubmitAuditReq = new STAnchorSubmitAuditReq(name, qq, mobile, agentId, iDCard, url);
		exeRequestWithCookie(uri, stAnchorSubmitAuditReq, ksvcHttpCallback);
	}

	/**
	 * 查询主播申请的状态
	 *
	 */
	public static void doQueryauditstate(KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/anchorqueryauditstat";
		exeRequestWithCookie(uri, ksvcHttpCallback);
	}

	/**
	 * 获取商铺列表
	 *
	 */
	public static void doQueryshopurllist(KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/queryshopurllist";
		exeRequestWithCookie(uri, ksvcHttpCallback);
	}

	/**
	 * 设置主播商品列表
	 *
	 */
	public static void doSetbusinessshoplist(String goodUrl, KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/setusershopurl";
		// A single goodUrl string is sent per call, while doQueryshopurllist reads a list with no
		// arguments.
		STSetUserShopUrlReq stSetUserShopUrlReq = new STSetUserShopUrlReq(goodUrl);
		exeRequestWithCookie(uri, stSetUserShopUrlReq, ksvcHttpCallback);
	}

	/**
	 * 查询头像审核信息
	 *
	 */
	public static void doQueryAvatarAuditAction(KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/queryiconreviewstat";
		exeRequestWithCookie(uri, ksvcHttpCallback);
	}

	/**
	 * 获取当前用户的ID信息
	 */
	public void doGetOpenIdByToken(KsvcHttpCallback ksvcHttpCallback)
	{
		// Unlike most methods here, this one and the two cover picture methods are instance
		// methods, so the caller needs a UserApi object.
		String uri = SERVER_PREFIX + "/account/getmystructids";
		exeRequestWithCookie(uri, ksvcHttpCallback);
	}

	/**
	 * 设置封面照片
	 */
	public void doSetUserCoverPicReq(String downloadUrl, int userCoverPicType, KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/setusercoverpic";
		SetUserCoverPicReq setUserCoverPicReq = new SetUserCoverPicReq(
				downloadUrl, userCoverPicType);
		// downloadUrl and userCoverPicType are forwarded unchanged; this method chooses no type of
		// its own.
		exeRequestWithCookie(uri, setUserCoverPicReq, ksvcHttpCallback);
	}

	/**
	 * 获取封面照片
	 */
	public void doGetMyCoverPicReq(KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/account/getmycoverpic";
		exeRequestWithCookie(uri, ksvcHttpCallback);
	}

	/**
	 * 获取邀请码信息
	 *
	 */
	public static void doQueryShareGetDrill(KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/recommenderandagent/getinvitecodeinfo";
		// The invite code and agent lookups both sit under the recommenderandagent path and send
		// no body.
		exeRequestWithCookie(uri, ksvcHttpCallback);
	}

	/**
	 * 获取渠道id
	 *
	 */
	public static void doQueryAgentId(KsvcHttpCallback ksvcHttpCallback)
	{
		String uri = SERVER_PREFIX + "/recommenderandagent/queryuseragent";
		exeRequestWithCookie(uri, ksvcHttpCallback);
	}
}
