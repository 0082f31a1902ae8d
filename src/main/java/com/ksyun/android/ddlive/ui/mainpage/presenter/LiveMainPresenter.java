/*
 * Drives the main live screen: it opens the RongIM connection, fetching a token and retrying when
 * none is cached, and pulls chat-room rule messages and start-page images from the server into
 * local storage. It also sends the anchor's live button through an audit-state query and a runtime
 * permission check before the view opens the stream prepare screen. Server calls finish in
 * callbacks, whose results reach the view, preferences, the ORM store, the rule cache and
 * EventBus. The token retry counter, the cancel flag, the rule list and its running number live as
 * long as the presenter, so later calls build on earlier ones.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EAnchorAuditType;
import com.ksyun.android.ddlive.bean.protocol.response.GetImTokenResponse;
import com.ksyun.android.ddlive.bean.protocol.response.MessageLinkResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryStartPageListResponse;
import com.ksyun.android.ddlive.bean.protocol.response.SyncMessageList;
import com.ksyun.android.ddlive.bean.push.STPushMessage;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.api.ChatRoomRuleMsgCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.push.KsyunPushUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.LiveMainContract;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LiveMainPresenter implements LiveMainContract.Presenter{
    public static final int TYPE_QUERY_UNIVERSAL_CONFIG_ALL_ATTR = -1;
    private static final String TAG = "LiveMainPresenter";
    /**
     * Caps the retries made by retryGetTokenAction: after the first request fails, at most three
     * more are sent, so four in all, because the counter only grows.
     */
    private static final int GET_RONG_IM_TOKEN_RETRY_COUNT_MAX = 3;
    private final UserApi mIUserApi;
    private final UniversalApi mUniversalApi;
    private LiveMainContract.View mView;
    /**
     * queryStartPageInfo uses this instance, not the mUniversalApi passed to the constructor.
     */
    private UniversalApi universalApi = new UniversalApi();
    /**
     * Volatile so that a cancel set on one thread is seen when a network callback on another
     * thread reads it in retryGetTokenAction.
     */
    private volatile boolean isGetRongImTokenCanceled; //是否取消重试获取token的行为
    private Context  mContext;
    private HomePageApi mIHomePageApi;
    /**
     * Holds the messages from the latest sync response; only the first entry is ever read.
     */
    private ArrayList<SyncMessageList> mList;

    /**
     * Running number stamped on each saved rule message. It starts at 1 for the first rule and
     * keeps counting across sync calls on this presenter instead of restarting per response.
     */
    private long no=0;
    private int time;
    private int messageType;
    private String href;
    private String content;
    /**
     * Rebuilt from scratch on each sync response and handed whole to the cache each time it is
     * saved.
     */
    private List<ChatRoomRuleMsg> item = new ArrayList<>();

    private int mGetRongImTokenRetryNum = 0;

    public LiveMainPresenter(UserApi iUserApi, UniversalApi universalApi,
                            LiveMainContract.View liveMainView,
                            HomePageApi homePageApi,
                            Context context) {
        mIUserApi = iUserApi;
        mUniversalApi = universalApi;
        mView = liveMainView;
        mIHomePageApi=homePageApi;
        mContext=context;
    }
    @Override
    public void initIMConnection() {
        // A cached token skips the server round trip; if it turns out to be wrong, connectRongIM's
        // onTokenIncorrect clears it and fetches a new one.
        if (!TextUtils.isEmpty(UserInfoManager.getToken())) {
            connectRongIM();
        }else {
            doGetTokenAction();
        }
    }

    /**
     * 获取同步消息
     */
    @Override
    public void initSyncMessage() {
        String snapShotMessage = PreferencesUtil.getString("snapshotmessage");
        // The snapshot kept from the last sync tells the server what the client already has; a
        // missing preference is sent as an empty string.
        mIHomePageApi.doQuerySyncMessageReq(STPushMessage.TYPE_CHAT_ROOM_RULE, TextUtils.isEmpty(snapShotMessage) ? "" : snapShotMessage, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse<MessageLinkResponse> resp = BaseParser.parseJsonObject(jsonObject, MessageLinkResponse.class);
                MessageLinkResponse messageLinkResponse = resp.getRspObject();
                if (resp.isSuccess()){
                    messageLinkResponse.getSnapshot();
                    messageLinkResponse.isMoreMsg();
                    mList = resp.getRspObject().getMessageList();
                        // An empty message list returns before the snapshot is saved, so the next
                        // call sends the old snapshot again.
                        if (Utils.isEmpty(mList)){
                            return;
                        }else{
                            // The first message's time and type are copied onto every rule built
                            // below, so all rules from one response share them.
                            time = mList.get(0).getTime();
                            messageType = mList.get(0).getMessageType();

                            // Clearing first keeps rules from an earlier response out of the list
                            // that is about to be saved.
                            if (item.size() > 0) {
                                item.clear();
                            }
                            if (Utils.isEmpty(mList.get(0).getRuleList())){
                                return;
                            }else {
                                for (int i = 0; i < mList.get(0).getRuleList().size(); i++) {
                                    // Calls toString on the rule's content without a null check,
                                    // so each rule in the list must have content.
                                    content = mList.get(0).getRuleList().get(i).getContent().toString();

                                    // A rule without its own href gets none.
                                    href = null;
                                    if (!TextUtils.isEmpty(mList.get(0).getRuleList().get(i).getHref())) {
                                        href = mList.get(0).getRuleList().get(i).getHref();

                                    }
                                    ChatRoomRuleMsg roomRuleMsg = new ChatRoomRuleMsg();
                                    // Pre-increment, so with no at 0 the first rule gets 1, the
                                    // second 2, and the next response continues from 3.
                                    no++;
                                    roomRuleMsg.setTime(time);
                                    roomRuleMsg.setNo(no);
                                    roomRuleMsg.setType(messageType);
                                    if (!TextUtils.isEmpty(href)) {
                                        roomRuleMsg.setHref(href);
                                    }
                                    if (!TextUtils.isEmpty(content)) {
                                        roomRuleMsg.setContent(content);
                                    }
                                    // The list is saved after each rule is added, so the cache is
                                    // handed the growing list once per rule, with false as its
                                    // flag.
                                    item.add(roomRuleMsg);
                                    saveDataToDB();
                                }
                                //快照有变化时保存新的快照
                                if (!resp.getRspObject().getSnapshot().equals(snapShotMessage)) {
                                    PreferencesUtil.putString("snapshotmessage",resp.getRspObject().getSnapshot());
                                }

                            }
                        }
                }


            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG,"doQuerySyncMessageReq error ="+ksvcHttpError);
            }
        });
    }

    /**
     * 查询启动页
     */
    @Override
    public void queryStartPageInfo() {
        universalApi.queryStartPageInfoRequest(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject responseObject) {
                BaseResponse<QueryStartPageListResponse> responseBaseResponse = BaseParser.parseJsonObject(responseObject, QueryStartPageListResponse.class);
                if (responseBaseResponse.isSuccess()) {
                    if (null == responseBaseResponse.getRspObject()) {
                        return;
                    }
                    List<StartPageInfo> startPageInfoList = responseBaseResponse.getRspObject().getStartPageList();
                    // A null list is treated as empty, so the loops run nothing but saveObjects
                    // still runs.
                    if (null == startPageInfoList) {
                        startPageInfoList = new ArrayList<StartPageInfo>();
                    }
                    //删除已过期的启动页记录
                    OrmPersistManager ormPersistManager = OrmPersistManager.getInstance();
                    List<StartPageInfo> currentItemList = ormPersistManager.readObjects(StartPageInfo.class);
                    HashMap<Long, StartPageInfo> currentGiftItemList = new HashMap<>();
                    for (StartPageInfo giftItem : currentItemList) {
                        // End times are in seconds, so the current millisecond clock is divided by
                        // 1000 before comparing; stored entries that have ended are deleted and
                        // the rest go into the map by id.
                        if (giftItem.getEndTime() < System.currentTimeMillis() / 1000) {
                            OrmPersistManager.getInstance().delete(giftItem);
                        } else {
                            currentGiftItemList.put(giftItem.getId(), giftItem);
                        }
                    }

                    //询问本地服务保存对应的图像文件
                    for (StartPageInfo startPageInfo : startPageInfoList) {
                        // The local file is named after the entry id plus the image URL's
                        // extension, so id 12 with extension jpg gives <startImageDir>/12.jpg.
                        String path = MediaUtil.getStartImageDir() + File.separator + startPageInfo.getId() + "." + FileUtil.getExtension(startPageInfo.getImageUrl());
                        startPageInfo.setLocalImagePath(path);
                        // A download is requested when the entry is new to the store or its file
                        // is gone, so a known entry whose image is already on disk is not fetched
                        // again.
                        if (currentGiftItemList.get(startPageInfo.getId()) == null || !new File(path).exists()) {
                            EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(path, startPageInfo.getImageUrl(), startPageInfo.getId()));
                        }
                    }

                    //更新数据库
                    OrmPersistManager.getInstance().saveObjects(startPageInfoList);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "queryStartPageInfo::onFailure()");
            }
        });
    }

    private void saveDataToDB(){
        // Writes the whole current rule list to the chat-room rule cache.
        ChatRoomRuleMsgCacheApi.saveChatRoomRuleMsgList(item,false);
    }


    /**
     * 查询个人信息
     */
    @Override
    public void queryUserInfo() {
        //刷新用户信息
        UserInfoManager.refreshUserData();
    }

    @Override
    public void clickLiveBtn() {
        // Below Android 6.0 these permissions are granted at install time, so the else branch
        // opens the prepare screen without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Runs once Dexter delivers the report; the prepare screen needs every permission.
                if (report.areAllPermissionsGranted()) {
                    mView.jumpToLiveStreamPrepare();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                mView.showPermissionDenied();
                token.continuePermissionRequest();
            }

        }, Manifest.permission.CAMERA,
                Manifest.permission.FLASHLIGHT,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
    } else {
            mView.jumpToLiveStreamPrepare();
        }
    }

    @Override
    public void tabChanged(String tabId) {

    }

    @Override
    public void onResume() {
        Utils.sendUserRoomState(1,null);//告诉服务器返回前台
    }

    @Override
    public void queryAuditState() {
        // Both callbacks hide the loading view before doing anything else.
        mView.showLoading();
        mIUserApi.doQueryauditstate(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                mView.hideLoading();
                BaseResponse<EAnchorAuditType> resp = BaseParser.parseJsonObject( jsonObject, EAnchorAuditType.class);
                /**
                 * 根据不同的audittype跳转界面
                 */
                 if (resp.isSuccess()){
                     // States 1 and 2 open the authority page with that state, 3 goes through the
                     // permission check in clickLiveBtn, 4 and 6 open the submit page with the
                     // server's reason, 5 opens the authority page as state 2, and 7 shows the
                     // banned toast. Any other value does nothing.
                     int auditState = resp.getRspObject().getType();
                     if (auditState == 1|| auditState == 2){
                         mView.jumpToAnchorAuthority(auditState);//权限主页
                     }else if(auditState == 3){
                         clickLiveBtn();//开播
                     }else if(auditState == 4){
                         mView.jumpToAnchorSubmitActivity(resp.getRspObject().getReason());  //去填写资料页面
                     }else if(auditState == 7){

                         mView.showErrorToast(mContext.getResources().getString(R.string.anchor_has_baned));//已被屏蔽
                     }else if(auditState == 5){
                         mView.jumpToAnchorAuthority(2);//已过期，跳转到申请Anchor权限
                     }else if(auditState == 6){
                         mView.jumpToAnchorSubmitActivity(resp.getRspObject().getReason());
                     }
                 }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                mView.showErrorToast(mContext.getResources().getString(R.string.anchor_audit_query_failed));
            }
        });

    }


    /**
     * 初始化push连接
     *
     * @param context
     */
    @Override
    public void initPushConnection(Context context) {
        // Passes the application context so the push client does not keep this screen's context.
        KsyunPushUtil.init(context.getApplicationContext());
    }


    /**
     * 获取token的通用action
     */
    private void doGetTokenAction() {
        UserApi.doGetRongIMToken(new KsvcHttpCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A successful response stores the token before connecting, because connectRongIM
                // reads it back from UserInfoManager.
                BaseResponse<GetImTokenResponse> baseResponse = BaseParser.parseJsonObject(jsonObject, GetImTokenResponse.class);
                if (baseResponse.isSuccess()) {
                    //设置token
                    UserInfoManager.setToken(baseResponse.getRspObject().getToken());
                    //建立链接
                    connectRongIM();
                }else {
                    retryGetTokenAction();
                }
            }


            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                retryGetTokenAction();
            }
        });
    }

    /**
     * 重试获取token的Action
     */
    private void retryGetTokenAction(){

        //是否取消获取token
        if (isGetRongImTokenCanceled) {
            return;
        }

        //是否达到重试最大次数
        if (mGetRongImTokenRetryNum >= GET_RONG_IM_TOKEN_RETRY_COUNT_MAX) {
            LogUtil.d("LogUtil", "do GetRongImToken finally failure");
            return;
        } else {
            mGetRongImTokenRetryNum ++;
            LogUtil.d("LogUtil", "do GetRongImToken retry , times = " + (mGetRongImTokenRetryNum - 1));
            doGetTokenAction();
        }
    }


    /**
     * Setting this to true stops the retry loop at its next check; false lets retries go ahead
     * again.
     */
    public void setGetRongImTokenCanceled(boolean getRongImTokenCanceled) {
        isGetRongImTokenCanceled = getRongImTokenCanceled;
    }



    /**
     * 查询完token之后，建立连接
     */
    private void connectRongIM(){
        KsyunIMUtil.connect(UserInfoManager.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                //token error
                UserInfoManager.setToken(null);
                //重新获取token
                doGetTokenAction();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "connectRongIM onSuccess, userid = " + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                // Connection errors other than a bad token are only logged; no retry is made here.
                Log.d(TAG, "connectRongIM onError, errorCode = " + errorCode);
            }
        });
    }



}
