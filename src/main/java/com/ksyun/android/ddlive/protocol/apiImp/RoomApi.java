/*
 * Wraps the room endpoints: starting and ending a live broadcast, reading room info and the push
 * or pull stream addresses, entering or leaving a room, fetching a member's homepage, and posting
 * comments. Most methods pair a SERVER_PREFIX path with one request bean and call
 * exeRequestWithCookie with the given callback. doSendComment is the exception. It reads the
 * stored user through UserInfoManager, serializes a SendCommentReq with GsonUtil into a JSON
 * wrapper next to the comment type, and sends that string.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.BeginLiveReq;
import com.ksyun.android.ddlive.bean.protocol.request.EndLiveReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryHomepageInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryRoomInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.SendCommentReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserEnterOrQuitRoomReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IRoomApi;
import com.ksyun.android.ddlive.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间相关接口
 */
public class RoomApi extends BaseModelApi implements IRoomApi {


	/**
	 * Y_COORD is private while X_COORD, PRESENT_TIME and PRIORITY are public; doSendComment passes
	 * all four unchanged into every SendCommentReq it builds.
	 */
	private static final int Y_COORD = 1;
	/**
	 * 礼物优先级
	 */
	public static final int PRIORITY = 2;
	/**
	 * 弹幕礼物播放时间
	 */
	public static final int PRESENT_TIME = 10;

	/**
	 * 暂时未定,测试数据
	 */
	public static final int X_COORD = 1;
	/**
	 * 暂时未定,测试数据
	 */
	public static final String TEST_USER_NAME = "android_nexus6p";
	/**
	 * 暂时未定,测试数据
	 */
	public static final int TEST_USER_ID = 115;
	/**
	 * 暂时未定,测试数据
	 */
	public static final String TEST_USER_AVATAR_URL = "http://img5.duitang.com"
			+ "/uploads/blog/201407/11/20140711171118_FxyTW.jpeg";
	/**
	 * 暂时未定,测试数据
	 */
	public static final int TEST_PRESENT_TYPE = 1;

	/**
	 * 评论消息内容
	 */
	public static final String COMMENT_MSG = "CommentMsg";

	/**
	 * 评论type
	 */
	public static final String COMMENT_TYPE = "CommentType";


	@Override
	public void beginLive(String title, KsvcHttpCallback ksvcHttpCallback) {
		String uri = SERVER_PREFIX + "/room/beginlive";
		exeRequestWithCookie(uri, new BeginLiveReq(title), ksvcHttpCallback);
	}

	@Override
	public void endLive(int roomId, KsvcHttpCallback ksvcHttpCallback) {
		String uri = SERVER_PREFIX + "/room/endlive";
		exeRequestWithCookie(uri, new EndLiveReq(roomId), ksvcHttpCallback);
	}

	@Override
	public void getRoomInfo(int roomId, KsvcHttpCallback ksvcHttpCallback) {
		String uri = SERVER_PREFIX + "/room/queryroominfo";
		exeRequestWithCookie(uri, new QueryRoomInfoReq(roomId), ksvcHttpCallback);
	}

	@Override
	public void getPushStreamUrl(int roomId, KsvcHttpCallback ksvcHttpCallback) {
		String uri = SERVER_PREFIX + "/room/querypushstreamaddr";
		// The push and pull address queries reuse QueryRoomInfoReq, so they send the same body as
		// getRoomInfo and differ only by path.
		exeRequestWithCookie(uri, new QueryRoomInfoReq(roomId), ksvcHttpCallback);

	}

	@Override
	public void getPlayStreamUrl(int roomId, KsvcHttpCallback ksvcHttpCallback) {
		String uri = SERVER_PREFIX + "/room/querypullstreamaddr";
		exeRequestWithCookie(uri, new QueryRoomInfoReq(roomId), ksvcHttpCallback);

	}

	@Override
	public void doJoinOrLeaveRoomAction(boolean isJoin, int roomId, KsvcHttpCallback callback) {
		String uri = SERVER_PREFIX + "/room/userenterorquitroom";
		// 1: 进入房间, 2: 退出房间
		int type = isJoin ? 1 : 2;
		UserEnterOrQuitRoomReq req = new UserEnterOrQuitRoomReq(roomId, type);
		exeRequestWithCookie(uri, req, callback);
	}

	@Override
	public void doGetRoommemberInfo(int userId, KsvcHttpCallback callback) {
		String uri = SERVER_PREFIX + "/homepage/queryhomepageinfo";
		// A member's info comes from the homepage endpoint, keyed by userId alone; no roomId is
		// sent.
		exeRequestWithCookie(uri, new QueryHomepageInfoReq(userId), callback);
	}

	@Override
	public void doReportAction(int reportReason, KsvcHttpCallback callback) {
	}

	@Override
	public void doAddBlackListAction(int userId, KsvcHttpCallback callback) {
	}


	@Override
	public void doSendComment(String msg, int roomId, int type, KsvcHttpCallback callback) {
		String uri = SERVER_PREFIX + "/room/sendcomment";
		JSONObject rootJsonObject = new JSONObject();
		// A stored user must exist here, since its id, level, avatar and name are read straight
		// into the request.
		UserInfo userInfo = UserInfoManager.getUserInfo();
		try {
			SendCommentReq req = new SendCommentReq(roomId, userInfo.getUserId(),
					userInfo.getLevel(), msg, userInfo.getAvatarUrl(), userInfo.getUserName(),
					type, X_COORD, Y_COORD, PRESENT_TIME, PRIORITY);
			// The bean becomes a JSON string and is parsed back into a JSONObject, so it nests
			// under COMMENT_MSG as an object rather than as a quoted string.
			String json = GsonUtil.bean2Json(req);
			JSONObject jsonObject = new JSONObject(json);
			rootJsonObject.put(COMMENT_MSG, jsonObject);
			// The type is sent twice: inside the SendCommentReq and again at the top level under
			// COMMENT_TYPE.
			rootJsonObject.put(COMMENT_TYPE, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSONException is thrown above, the request still goes out with only the keys put
		// before it, possibly as an empty object.
		exeRequestWithCookie(uri, rootJsonObject.toString(), callback);
	}
}
