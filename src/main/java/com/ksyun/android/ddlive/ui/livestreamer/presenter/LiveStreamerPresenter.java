/*
 * Drives one live broadcast from the streamer screen: once the room exists, it fetches a push
 * address, starts the streaming SDK after the countdown, and ends the live through the room API.
 * SDK status codes arrive in mOnStatusListener, which posts the codes that matter to mHandler. The
 * handler turns them into push-success, stall and connection-break handling. A connection break
 * schedules a 30 s Timer check that ends the live unless a stream opens in time. Most other
 * unlisted statuses fetch a fresh address and retry on a single-thread executor every 3 s while
 * the screen is resumed. initPresenter must run first, and onCreateRoomSuccess must set the room
 * before anything reads it.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import com.ksy.recordlib.service.core.KSYStreamer;
import com.ksy.recordlib.service.streamer.OnStatusListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryPullStreamAddrResponse;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.utils.StreamerUtil;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.RongIMClient;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LiveStreamerPresenter implements LiveStreamerContract.LiveStreamerPresenter {
    private static final String TAG = "LiveStreamerPresenter";
    //推流页面
    private LiveStreamerContract.StreamerView view;
    //推流sdk
    private KSYStreamer mStreamer;
    //直播间信息对象
    private RoomInfo roomInfo;
    //推送数据判断
    private boolean recording = false;
    //闪关灯 开启标记
    private boolean isFlashOpened = false;
    //倒计时完成标记
    private boolean countDownFinish = false;
    //推流界面的可见性标识
    private volatile boolean mAcitivityResumed = false;
    //滑动窗口，记录网络变化情况
    private Queue<Long> cwnd = new LinkedList<>();
    //连接中断时间，默认没有中断
    private long lastConnectBreakTime = -1;
    //推流状态默认值
    private volatile boolean pushSuccess = false;
    //断线检测定时器
    private Timer connectTimer = new Timer();
    //断线检测任务
    private TimerTask connectTask;
    /**
     * Used both for push addresses and for ending the live; when it is null, liveOver closes the
     * screen without a request.
     */
    private RoomApi roomApi;
    //点击时间
    private long lastClickTime;
    //推流线程池
    ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Only stores the API and the view; the streamer and the room are set later by initPresenter
     * and onCreateRoomSuccess.
     */
    public LiveStreamerPresenter(RoomApi roomApi, LiveStreamerContract.StreamerView view) {
        this.roomApi = roomApi;
        this.view = view;
    }

    /**
     * The SDK passes its status code in what. Codes the handler acts on are posted with a non-null
     * text as obj, because mHandler drops any message whose obj is null. Codes that only log or
     * break go no further.
     */
    public OnStatusListener mOnStatusListener = new OnStatusListener() {
        @Override
        public void onStatus(int what, int arg1, int arg2, String msg) {
            switch (what) {
                case -2003:
                    //开启音频失败
                    LogUtil.e("CameraActivity", "-------audio start failed");
                    break;
                case -2002:
                    LogUtil.e("CameraActivity", "-------camera param is null");
                    break;
                case -2001:
                    //打开摄像头失败
                    LogUtil.e("CameraActivity", "-------open camera failed");
                    break;
                // These codes are neither logged nor forwarded.
                case -1008:
                case 3002:
                case 3003:
                case 4001:
                    break;
                case -1003:
                    //编码失败的消息通知
                    LogUtil.e(TAG, "---------KSYVIDEO_ENCODED_FRAMES_FAILED");
                    break;
                case 0:
                    //首次推流成功的消息通知
                    LogUtil.d(TAG, "KSYVIDEO_OPEN_STREAM_SUCC");
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, "KSYVIDEO_OPEN_STREAM_SUCC").sendToTarget();
                    }
                    break;
                case 1000:
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, "init done").sendToTarget();
                    }
                    break;
                case 3001:
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, "network not good").sendToTarget();
                    }
                    break;
                case 5001:
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, "pip exception").sendToTarget();
                    }
                    break;
                case 5002:
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, "renderer exception").sendToTarget();
                    }
                    break;
                // Any code not listed above with a non-null msg fetches a fresh push address and
                // queues a reconnect. The code is also forwarded, so -1006 and -1007 still reach
                // onConnectionBreak. With a null msg the code is forwarded with a null obj, which
                // the handler ignores.
                default:
                    //其他状态：重新获取推流地址后尝试重连
                    if (msg != null) {
                        roomApi.getPushStreamUrl(roomInfo.roomId, new KsvcHttpCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                LogUtil.e(TAG, "try to reconncet.... update url:" + response);
                                BaseResponse<QueryPullStreamAddrResponse> urlinfo = BaseParser.parseJsonObject(response,
                                        QueryPullStreamAddrResponse.class);
                                roomInfo.url = urlinfo.getRspObject().getUrl();
                                mStreamer.updateUrl(roomInfo.url);
                                // Once onDestroy has shut the executor down, submit would throw,
                                // so the reconnect is skipped.
                                if (!executorService.isShutdown())
                                    executorService.submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Retries every 3 s, but only while the screen is
                                            // resumed; a paused screen keeps the loop waiting. The
                                            // loop ends when startStream returns true or when
                                            // shutdownNow in onDestroy interrupts the sleep. With
                                            // one thread, a reconnect queued by a later status
                                            // waits until this one ends.
                                            boolean needReconnect = true;
                                            while (needReconnect) {
                                                try {
                                                    Thread.sleep(3000);
                                                    if (mAcitivityResumed) {
                                                        LogUtil.e(TAG, "try to reconncet....");
                                                        if (mStreamer.startStream()) {
                                                            recording = true;
                                                            needReconnect = false;
                                                        }
                                                    }
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                    break;
                                                }
                                            }
                                        }
                                    });
                            }

                            @Override
                            public void onFailure(KsvcHttpError ksvcHttpError) {
                                // Reaches the handler as a connection break, without fetching the
                                // URL again at once.
                                if (mHandler != null) {
                                    mHandler.obtainMessage(-1006, "").sendToTarget();
                                }
                            }
                        });
                    }
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, msg).sendToTarget();
                    }
                    break;
            }
        }
    };
    /**
     * 处理接收的消息
     */
    private Handler mHandler = new Handler() {
        // Runs on the looper of the thread that created the Handler. Codes not listed here are
        // only logged.
        @Override
        public void handleMessage(Message msg) {
            if (msg != null &&
                    msg.obj != null) {
                String obj = msg.obj.toString();
                switch (msg.what) {
                    case 1000:
                        //SDK初始化完成
                        break;
                    case 3001://发生网络卡顿会有此消息
                        onSendDelayMessage();
                        break;
                    // Both the first open and a reopen after a break arrive here; onPushSuccess
                    // cancels any pending 30 s check.
                    case 0:
                        view.onStreamOpenSuccess();
                        //连接推流服务器成功
                        onPushSuccess();
                        break;
                    case -1007:
                    case -1006:
                    case -1003:
                        //网络断开的消息处理
                        onConnectionBreak();
                        break;
                    default:
                        LogUtil.e(TAG, "mHandler|" + msg.toString());
                        break;
                }
            }
        }
    };

    /**
     * 网络连接中断时调用
     */
    private void onConnectionBreak() {
        // Cleared first so that the 30 s check, which reads this flag, ends the live unless
        // onPushSuccess sets it again.
        pushSuccess = false;
        LogUtil.e(TAG, "onConnectionBreak lastConnectBreakTime" + lastConnectBreakTime);
        // -1 means no break is in progress. Only the first break stores the time and schedules the
        // 30 s check. Later breaks inside those 30 s only clear pushSuccess. A break reported more
        // than 30 s after the first ends the live at once, unless the check has already run; the
        // live is ended only once either way.
        if (lastConnectBreakTime < 0) {
            //记录网络断开时的时间点
            lastConnectBreakTime = System.currentTimeMillis();
            view.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.no_network_hint));
            // Drops cancelled tasks, such as a check cancelled by an earlier success, from the
            // timer's queue before the new check is added.
            connectTimer.purge();
            // Runs on the Timer thread, which is why pushSuccess is volatile. onPushSuccess
            // cancels this task, so a later break gets its own full 30 s.
            connectTimer.schedule(connectTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "connectTimer schedule" + lastConnectBreakTime + "|pushSuccess:" + pushSuccess);
                    if (!pushSuccess) {
                        //仍未恢复推流则结束直播
                        killStreamer();
                    } else connectTimer.purge();
                }
            }, 30
                    * 1000); //一段时间后执行
            //超过一定时间后，定时器检测是否恢复，不成功则自动结束
        } else if (System.currentTimeMillis() - lastConnectBreakTime > 1000 * 30 && connectTask.cancel())
            killStreamer();
    }

    /**
     * 断网超过30秒后提示「网络质量差」并结束直播，跳至下一页。
     */
    private void killStreamer() {
        ((Activity) view).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.poor_network_kill_hint));
            }
        });
        // This method can run on the Timer thread, which is why the notice above is posted to the
        // UI thread. With a network, the end request runs and the view gets the end data. Without
        // one, the request is skipped and the screen moves on directly.
        if (Utils.isNetworkAvailable(KsyunLiveClient.sApplicationContext)) {
            //请求结束接口
            liveOver();
        } else {
            //无网络时直接停止推流并跳转到直播结束页
            stopStreaming();
            // The view is cast to the streamer activity here, so this path needs the view to be
            // that activity.
            final Intent intent = new Intent((LiveStreamerActivity) view, LiveOverActivity.class);
            ((LiveStreamerActivity) view).startActivity(intent);
            ((LiveStreamerActivity) view).finish();
            // After this, later SDK statuses are no longer delivered. That is why the sends check
            // mHandler for null.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 连接推流服务器成功后回调
     */
    private void onPushSuccess() {
        LogUtil.e(TAG, "onPushSuccess !!!" + lastConnectBreakTime);
        // connectTask stays null until the first break, hence the check.
        if (connectTask != null) {
            connectTask.cancel();
        }
        connectTimer.purge();
        pushSuccess = true;
        // Only a success that follows a break, when the stored time is above 0, shows the resumed
        // notice. The first open finds -1 and shows nothing.
        if (lastConnectBreakTime > 0) {
            //断线后恢复推流，提示推流成功
            view.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.push_success));
        }
        lastConnectBreakTime = -1;
        //成功则lastConnectBreakTime为-1
    }

    /**
     * 如果最近5次卡顿上报都在60秒内，则前端展示「网络卡顿」。
     */
    private void onSendDelayMessage() {
        LogUtil.e(TAG, "onSendDelayMessage !!!");
        long currentTime = System.currentTimeMillis();
        // cwnd holds at most four times between reports. Trace: reports at 0, 10, 20 and 30 s fill
        // it. A fifth at 40 s makes five, and 40 − 0 < 60 s, so the notice shows and the window
        // empties. Had the fifth come at 70 s, the oldest entry would be dropped, leaving 10, 20,
        // 30 and 70 s.
        if (cwnd.size() < 4) {
            cwnd.add(currentTime);
        } else {
            cwnd.add(currentTime);
            if (currentTime - cwnd.peek() < 1000 * 60) {
                view.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.poor_network));
                cwnd.clear();
            } else cwnd.poll();
        }
    }

    @Override
    public void initPresenter(GLSurfaceView surfaceView) {
        // Creates the streamer, so this must run before any other method that touches mStreamer;
        // the status listener is attached here as well.
        mStreamer = new KSYStreamer(KsyunLiveClient.sApplicationContext);
        //设置参数
        mStreamer.setConfig(StreamerUtil.createBuilder(""));
        //设置预览界面
        mStreamer.setDisplayPreview(surfaceView);
        //设置OnStatusListerer
        mStreamer.setOnStatusListener(mOnStatusListener);
        //开启debug日志输出
        mStreamer.enableDebugLog(true);
        //关闭混响
        mStreamer.setEnableReverb(false);
        //设置美颜滤镜
        mStreamer.setBeautyFilter(19);


    }

    /**
     * Reads roomInfo.roomId, so roomInfo must already be set; onCreateRoomSuccess sets it just
     * before calling this.
     */
    @Override
    public void onCreate() {
        //开始倒计时
        view.startCountDown();
        //获取推流地址
        roomApi.getPushStreamUrl(roomInfo.roomId, new KsvcHttpCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryPullStreamAddrResponse> urlinfo = BaseParser.parseJsonObject(response,
                        QueryPullStreamAddrResponse.class);
                roomInfo.url = urlinfo.getRspObject().getUrl();

                // Starts only if the countdown has already finished. Otherwise startStreaming
                // returns without effect and must be called again once countDownFinish is true.
                startStreaming();
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Without an address nothing streams: told as a connection break, which ends the
                // live unless a stream opens within 30 s.
                if (mHandler != null) {
                    mHandler.obtainMessage(-1006, "").sendToTarget();
                }
            }
        });
    }

    @Override
    public void onResume() {
        mStreamer.onResume();
        //将可见性设置为true
        mAcitivityResumed = true;
        // The room state is reported only for a room with a nonzero id; onPause reports its state
        // without a room.
        if (roomInfo != null && roomInfo.getRoomId() != 0) {
            Utils.sendUserRoomState(2, roomInfo);
        }
    }

    @Override
    public void onPause() {
        mStreamer.onPause();
        //锁屏后推流界面将可见性设置为false
        mAcitivityResumed = false;

        Utils.sendUserRoomState(-1, null);
    }

    @Override
    public void onDestroy() {
        mStreamer.onDestroy();
        // shutdownNow interrupts a reconnect loop that is sleeping.
        executorService.shutdownNow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // After cancel, the timer takes no new tasks. The handler is already gone, so
        // onConnectionBreak can no longer be reached to schedule one.
        try {
            connectTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    synchronized public void startStreaming() {
        LogUtil.e(TAG, "startStreaming");
        // synchronized makes the check and set of recording one step, so two callers can't both
        // start the stream. A call made before the countdown finishes or before a URL is set does
        // nothing.
        if (!recording && countDownFinish) {
            if (!Utils.isEmpty(roomInfo.url)) {
                LogUtil.e(TAG, "startStreaming url:" + roomInfo.getUrl());
                recording = true;
                mStreamer.updateUrl(roomInfo.url);
                mStreamer.startStream();
            }
        }
    }

    @Override
    public void stopStreaming() {
        //异步停止推流
        mStreamer.stopStream(true);
        // Clearing recording lets a later startStreaming call run again.
        recording = false;
    }

    @Override
    public void toggleFlash() {
        // The torch state is never read back from the streamer; this flag alone decides which way
        // to switch.
        if (isFlashOpened) {
            mStreamer.toggleTorch(false);
            isFlashOpened = false;
        } else {
            mStreamer.toggleTorch(true);
            isFlashOpened = true;
        }
    }

    @Override
    public void switchCamera() {
        //1秒内只响应一次切换
        long curTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first switch always passes. A tap 400 ms after a
        // switch is ignored.
        if (curTime - lastClickTime >= 1000) {
            lastClickTime = curTime;
            mStreamer.switchCamera();
            // The tool bar shows the flash off after a switch; keep the flag in step with it.
            isFlashOpened = false;
        }
    }

    @Override
    public void liveOver() {
        // With no API or no room there is nothing to end, so the screen just closes.
        if (roomApi != null && roomInfo != null) {
            roomApi.endLive(roomInfo.getRoomId(), new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<EndLiveResponse> resp = BaseParser.parseJsonObject(response,
                            EndLiveResponse.class);
                    // The chat room is left only when the end request succeeded; either way the
                    // view gets the parsed data.
                    if (resp.isSuccess()) {
                        KsyunIMUtil.quitChatRoom(roomInfo.getRoomId(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }


                    view.liveOverData(resp.getRspObject(), roomInfo.getRoomId());
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    // On failure the view still gets end data, with zero viewers and zero charm.
                    EndLiveResponse response = new EndLiveResponse();
                    response.setViewerNum(0);
                    response.setCharmValue(0);
                    view.liveOverData(response, roomInfo.getRoomId());
                }
            });
        } else {
            ((Activity) view).finish();
        }
    }

    @Override
    public void onEndLive() {
        view.showEndLiveDialog();
    }

    @Override
    public void setCountDownFinish(boolean countDownFinish) {
        // Only stores the flag. startStreaming reads it, and nothing here starts the stream.
        this.countDownFinish = countDownFinish;
    }

    @Override
    public void onCreateRoomSuccess(RoomInfo info) {
        // roomInfo must be set before onCreate, which reads its id to fetch the push address.
        roomInfo = info;

        view.onCreateRoomSuccess(roomInfo);
        onCreate();
    }

    @Override
    public boolean isFrontCamera() {
        // Needs initPresenter to have created the streamer first.
        return mStreamer.isFrontCamera();
    }

}
