/*
 * Turns server JSON replies into typed BaseResponse objects and copies their contents into app
 * beans. Each reply carries a header and a body under two fixed keys. Both parseJsonObject
 * overloads decode these parts with GsonUtil and then pass the result to checkResponse, which
 * broadcasts a cookie failure on the default EventBus. parseGlobalInfo runs the org.json overload
 * itself, while parseFullUserInfo and parseUserInfo take an already parsed response. All three
 * walk lists of typed value entries and copy the known types, skipping the rest. parseRoomInfo
 * reads a begin-live body into a new RoomInfo.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GlobalConfigInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryGlobalConfigListRsponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser {

    /**
     * Top-level key of the reply header, decoded into BaseResponse.RspHeader.
     */
    public static final String RspHeader = "RspHeader";

    /**
     * Top-level key of the reply body, decoded into the caller's bean class.
     */
    public static final String RspJson = "RspJson";

    /**
     * Error number that checkResponse posts when the server rejects the cookie.
     */
    public static final int ERR_COOKIE_CHECK_FAILED = 1010;


    /**
     * Gson variant. The header must be a JSON object, but the body is read with getAsString, so it
     * must be a JSON string primitive holding the encoded body text, not a nested object. A
     * missing key leaves that part of the response unset.
     */
    public static <T> BaseResponse<T> parseJsonObject(JsonObject jsonObject, Class<T> beanClass) {

        BaseResponse<T> responce = new BaseResponse<>();
        if (jsonObject.has(RspHeader)) {
            responce.setRspHeader(GsonUtil.json2Bean(jsonObject.getAsJsonObject(RspHeader), BaseResponse.RspHeader.class));
        }
        if (jsonObject.has(RspJson)) {
            responce.setRspObject(GsonUtil.json2Bean(jsonObject.get(RspJson).getAsString(), beanClass));
        }
        // Runs before returning, so a cookie rejection is broadcast no matter which caller parsed
        // the reply.
        checkResponse(responce);
        return responce;
    }

    /**
     * org.json variant. The header is read as text through getString and then decoded. The body is
     * converted with toString, which yields JSON text whether the value is a nested object or a
     * string. A null beanClass skips the body, so only the header is filled.
     */
    public static <T> BaseResponse<T> parseJsonObject(JSONObject jsonObject, Class<T> beanClass) {
        BaseResponse<T> responce = new BaseResponse<>();
        try {
            if (jsonObject.has(RspHeader)) {
                responce.setRspHeader(GsonUtil.json2Bean(jsonObject.getString(RspHeader), BaseResponse.RspHeader.class));
            }
            if (jsonObject.has(RspJson)&&beanClass!=null) {
                responce.setRspObject(GsonUtil.json2Bean(jsonObject.get(RspJson).toString(), beanClass));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        checkResponse(responce);
        return responce;
    }

    /**
     * Fetches the global config list and applies each entry through GlobalInfo's static setters,
     * so the settings land on the class, not on the returned object. It returns a new GlobalInfo
     * only when the reply reports success, otherwise null. Entries are applied in list order, so a
     * repeated ConfigType keeps its last value, and a ConfigType with no case below is skipped.
     */
    public static GlobalInfo parseGlobalInfo(JSONObject jsonObject) {
        GlobalInfo mGlobalInfo = null;
        BaseResponse<QueryGlobalConfigListRsponse> queryGlobalConfigListRsponseBaseResponse = parseJsonObject(jsonObject, QueryGlobalConfigListRsponse.class);
        if (queryGlobalConfigListRsponseBaseResponse != null && queryGlobalConfigListRsponseBaseResponse.isSuccess()) {
            mGlobalInfo = new GlobalInfo();
            QueryGlobalConfigListRsponse resp = queryGlobalConfigListRsponseBaseResponse.getRspObject();
            List<GlobalConfigInfo> globalConfigInfoList = resp.getGlobalConfigList();
            for (GlobalConfigInfo configInfo : globalConfigInfoList) {
                switch (configInfo.ConfigType) {
                    //点赞间隔
                    case 120:
                        GlobalInfo.setThumbup_interval(configInfo.getValueInt());
                        break;
                    //退房间隔
                    case 121:
                        GlobalInfo.setHeart_beat_outroom_interval(configInfo.getValueInt());
                        break;
                    //入房间间隔
                    case 122:
                        GlobalInfo.setHeart_beat_inroom_interval(configInfo.getValueInt());
                        break;
                    //关于我们
                    case 123:
                        GlobalInfo.setAbout_url(configInfo.getValueString());
                        break;
                    //用户协议
                    case 124:
                        GlobalInfo.setUser_protocol(configInfo.getValueString());
                        break;
                    //首页分享出去的地址
                    case 128:
                        GlobalInfo.setShare_getdrill_url(configInfo.getValueString());
                        break;
                    case 130:
                        GlobalInfo.setEnumGlobalAndroidVideoStandard(configInfo.getValueInt());
                        break;
                    case 131:
                        GlobalInfo.setEnumGlobalAndroidAudioBitrate(configInfo.getValueInt());
                        break;
                    case 132:
                        GlobalInfo.setEnumGlobalAndroidAudioSamplerate(configInfo.getValueInt());
                        break;
                    case 133:
                        // The value is stored one lower than it was sent: a server value of 3
                        // becomes 2.
                        GlobalInfo.setEnumGlobalAndroidVideoResolution(configInfo.getValueInt() - 1);
                        break;
                    case 134:
                        GlobalInfo.setEnumGlobalAndroidVideoFramerate(configInfo.getValueInt());
                        break;
                    case 135:
                        GlobalInfo.setEnumGlobalAndroidVideoDecoding(configInfo.getValueInt());
                        break;
                    case 136:
                        GlobalInfo.setEnumGlobalAndroidVideoGop(configInfo.getValueInt());
                        break;
                    case 137:
                        // This flag, like 138, 139 and 141, becomes true only for the value 1. A
                        // value of 0, 2 or anything else gives false.
                        GlobalInfo.setEnumGlobalAndroidCameraLandscape(configInfo.getValueInt() == 1 ? true : false);
                        break;
                    case 138:
                        GlobalInfo.setEnumGlobalAndroidCameraFrontmirror(configInfo.getValueInt() == 1 ? true : false);

                        break;
                    case 139:
                        GlobalInfo.setEnumGlobalAndroidCameraManualfocus(configInfo.getValueInt() == 1 ? true : false);

                        break;
                    case 140:
                        GlobalInfo.setEnumGlobalAndroidCameraFilterbeauty(configInfo.getValueInt());

                        break;
                    case 141:
                        GlobalInfo.setEnumGlobalAndroidLogStatistics(configInfo.getValueInt() == 1 ? true : false);
                        break;
                    case 142:
                        GlobalInfo.setEnumGlobalAndroidPlayerBuffertimemax(configInfo.getValueInt());
                        break;
                    case 143:
                        GlobalInfo.setEnumGlobalAndroidVideoEncoding(configInfo.getValueInt());
                        break;
                    case 144:
                        GlobalInfo.setEnumGlobalAndroidVideoBitrateOri(configInfo.getValueInt());
                        break;
                    case 145:
                        GlobalInfo.setEnumGlobalAndroidVideoBitrateMin(configInfo.getValueInt());
                        break;
                    case 146:
                        GlobalInfo.setEnumGlobalAndroidVideoBitrateMax(configInfo.getValueInt());
                        break;

                }
            }
        }

        return mGlobalInfo;
    }

    /**
     * Copies the first user's attribute entries into userInfo, creating one if it is null, and
     * returns that same object. A null response or body, an empty user list, or a first user with
     * no attributes returns the object unchanged. Only the first user in the list is read. Entries
     * overwrite in order, so the last duplicate wins. Types with no case, such as 6 or 19, leave
     * the object untouched.
     */
    public static UserInfo parseFullUserInfo(BaseResponse<QueryUserAttrResponse> response, UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (response != null && response.getRspObject() != null) {
            QueryUserAttrResponse responce = response.getRspObject();
            List<QueryUserAttrResponse.AttrListBean> userList = responce.getUserAttrList();
            if (userList == null || userList.size() == 0) {
                return userInfo;
            }
            QueryUserAttrResponse.AttrListBean attrListBean = userList.get(0);
            if (attrListBean.getUserAttrList() == null || attrListBean.getUserAttrList().size() == 0) {
                return userInfo;
            }
            for (QueryUserAttrResponse.AttrListBean.UserAttrListBean userInfoAttrItem : attrListBean.getUserAttrList()) {
                switch (userInfoAttrItem.getAttrType()) {
                    case 1:
                        userInfo.setUserName(userInfoAttrItem.getValueString());
                        break;
                    case 2:
                        userInfo.setAvatarUrl(userInfoAttrItem.getValueString());

                        break;
                    case 3:
                        userInfo.setUserSex(userInfoAttrItem.getValueInt());

                        break;
                    case 4://是否是主播
                        // Only the value 1 marks an anchor. Any other value sets the flag to
                        // false, even if it was true before.
                        userInfo.setIsAnchor(userInfoAttrItem.getValueInt() == 1 ? true : false);
                        break;
                    case 5://如果是主播身份，表示主播roomId
                        userInfo.setAnchorRoomId(userInfoAttrItem.getValueInt());
                        break;
                    case 7://关注数
                        userInfo.setConcernNum(userInfoAttrItem.getValueInt());
                        break;
                    case 8://被关注数量
                        userInfo.setConcernedNum(userInfoAttrItem.getValueInt());
                        break;
                    case 9://观看人数
                        userInfo.setHistoryPlayNum(userInfoAttrItem.getValueInt());
                        break;
                    case 10://地理位置信息
                        userInfo.setUserPos(userInfoAttrItem.getValueInt());
                        break;
                    case 11://签名
                        userInfo.setUserAbstract(userInfoAttrItem.getValueString());
                        break;
                    case 12:
                        userInfo.setLevel(userInfoAttrItem.getValueInt());
                        break;
                    case 13://朵朵币
                        userInfo.setUserMoney(userInfoAttrItem.getValueInt());
                        break;
                    case 14://用户头像缩略图
                        userInfo.setUserThumbnail(userInfoAttrItem.getValueString());
                        break;
                    case 15://收到礼物数量
                        userInfo.setUserDiamond(userInfoAttrItem.getValueInt());
                        break;
                    case 16://魅力值
                        userInfo.setUserCharm(userInfoAttrItem.getValueInt());
                        break;
                    case 17://用户经验值
                        userInfo.setUserExperience(userInfoAttrItem.getValueInt());
                        break;
                    case 18://用户累计投资
                        userInfo.setUserInvest(userInfoAttrItem.getValueInt());
                        break;
                    default:
                        break;
                }
            }
        }
        return userInfo;
    }


    /**
     * Same walk as parseFullUserInfo, but only name, avatar and sex are copied. Every other field of a
     * passed-in UserInfo keeps its old value.
     */
    public static UserInfo parseUserInfo(BaseResponse<QueryUserAttrResponse> response, UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (response != null && response.getRspObject() != null) {
            QueryUserAttrResponse responce = response.getRspObject();
            List<QueryUserAttrResponse.AttrListBean> userList = responce.getUserAttrList();
            if (userList == null || userList.size() == 0) {
                return userInfo;
            }
            QueryUserAttrResponse.AttrListBean attrListBean = userList.get(0);
            if (attrListBean.getUserAttrList() == null || attrListBean.getUserAttrList().size() == 0) {
                return userInfo;
            }
            for (QueryUserAttrResponse.AttrListBean.UserAttrListBean userInfoAttrItem : attrListBean.getUserAttrList()) {
                switch (userInfoAttrItem.getAttrType()) {
                    case 1:
                        userInfo.setUserName(userInfoAttrItem.getValueString());
                        break;
                    case 2:
                        userInfo.setAvatarUrl(userInfoAttrItem.getValueString());
                        break;
                    case 3:
                        userInfo.setUserSex(userInfoAttrItem.getValueInt());
                        break;
                    default:
                        break;
                }
            }
        }
        return userInfo;
    }

    /**
     * 解析开始直播返回
     * @param responce
     * @return
     */
    public static RoomInfo parseRoomInfo(BaseResponse responce) {
        // Precondition: the body must be a BeginLiveResponse, or the cast throws
        // ClassCastException. A null body throws NullPointerException at the first getter call
        // below.
        BeginLiveResponse beginLiveResponse = (BeginLiveResponse) responce.getRspObject();
        RoomInfo room = new RoomInfo();
        room.setRoomId(beginLiveResponse.getRoomId());
        room.setCloudTicketNum(beginLiveResponse.getConcernedNum());
        return room;
    }

    /**
     * Null and successful responses pass silently. A failure with ERR_COOKIE_CHECK_FAILED posts an
     * EventResponse carrying that number to the default EventBus for any subscriber. Every other
     * error number is left to the caller.
     */
    public static void checkResponse(BaseResponse baseResponse) {
        if (baseResponse!=null&&!baseResponse.isSuccess()) {
            switch (baseResponse.getErrNo()) {
                case ERR_COOKIE_CHECK_FAILED:
                    EventBus.getDefault().post(new KsyunEventBus.EventResponse(baseResponse.getErrNo()));
                    break;
                default:
                    break;
            }
        }
    }
}
