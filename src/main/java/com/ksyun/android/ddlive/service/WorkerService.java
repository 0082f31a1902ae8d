/*
 * Runs background work for the app while the service is started: it reports the user's state on a
 * repeating timer and downloads files on request, optionally unzipping them. onCreate builds a
 * fixed three-thread pool, starts the heartbeat loop on one of those threads, and then registers
 * for EventBus events. Room-enter and logout events set the volatile userState and roomInfo fields
 * on the main thread, and the heartbeat thread reads them. A download event queues a request with
 * the DownloadManager. When that download succeeds and unzipping is asked for, the service posts
 * an UnzipEvent that its own background handler consumes. onDestroy unregisters from EventBus and
 * then stops the loop and the pool.
 */
package com.ksyun.android.ddlive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 后台服务
 *
 */

public class WorkerService extends Service {
    private static final String TAG = "WorkerService";

    //core pool size,when a task is commited to threadpool,if current thread size is < CORE_POOL_SIZE
    //then new thread will be created to handle the requst.if current thread >= CORE_POOL_SIZE,
    //then the task will be added to blocking queue
    private static final int CORE_POOL_SIZE = 3;
    private static final  int MIN_POOL_SIZE = 1;
    /**
     * Created in onCreate, so every method that uses it assumes onCreate has already run; the
     * heartbeat task holds one of its threads for as long as the service runs.
     */
    private ThreadPoolExecutor mExecutor = null;
    /**
     * The heartbeat loop's condition; volatile so that the pool thread sees the false written by
     * shutdown().
     */
    private volatile boolean isRunning = false;
    /**
     * -1 means "do not report": it is the starting value and logout resets to it. Other values
     * come from room events on the main thread and are read by the heartbeat thread.
     */
    private volatile int userState = -1;
    private volatile RoomInfo roomInfo = null;
    private UserApi userApi = new UserApi();
    private UniversalApi universalApi = new UniversalApi();
    public WorkerService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Core and maximum size are both 3 and the queue has no bound, so the pool never grows
        // past three threads and extra tasks wait in the queue.
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,CORE_POOL_SIZE,0,
                TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>());
        isRunning = true;

        // The heartbeat is queued before EventBus registration, but it only reads userState after
        // its first sleep.
        initHeartBeat();
        //register for event bus events
        EventBus.getDefault().register(this);
    }

    private void initHeartBeat(){
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Sleeps first and reports afterwards, so the first report comes one full interval
                // after start. The interval is read again on each pass, so a state change only
                // affects the next sleep, not the one in progress. For example, an in-room
                // interval of 10 gives a 10000 ms sleep.
                while(isRunning){
                    try {
                        //state 2 uses the in-room interval, any other state the out-of-room one
                        Thread.sleep(userState == 2?GlobalInfo.heart_beat_inroom_interval*1000:GlobalInfo.heart_beat_outroom_interval*1000);
                        // No report is sent while there is no cookie or while userState is -1, so
                        // logging out silences the heartbeat without stopping the loop.
                        if(userApi != null && !Utils.isEmpty(UserInfoManager.getCookie()) && userState != -1){
                            LogUtil.d(TAG,"report user state :"+userState);
                            userApi.reportUserStatus(userState,roomInfo, new KsvcHttpCallback() {
                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    // The response goes through BaseParser with no target class,
                                    // and its result is discarded.
                                    BaseParser.parseJsonObject(jsonObject,null);
                                    LogUtil.d(TAG,"report user state success");
                                }

                                @Override
                                public void onFailure(KsvcHttpError ksvcHttpError) {
                                    LogUtil.d(TAG,"report user state failed");
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before the pool is stopped, so no further events arrive for a service that
        // is shutting down.
        EventBus.getDefault().unregister(this);
        shutdown();

    }


    //shutdown the threadpool
    public void shutdown(){
        // executor.shutdown() does not interrupt threads, so the heartbeat exits only when its
        // current sleep ends and it next checks isRunning. Tasks already queued still run.
        isRunning = false;
        mExecutor.shutdown();
    }

    // Called on the main thread when a room enter/leave event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventRoomEnterLeftMessage message) {
        //update user state
        LogUtil.d(TAG,"set report user state :"+message.userState);
        // The two fields are written one after the other, and the heartbeat sends both with its
        // next report.
        userState = message.userState;
        roomInfo = message.roomInfo;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventLogout message) {
        //update user state
        userState = -1;
    }

    private DownloadManager downloadManager = new DownloadManager(3);
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final KsyunEventBus.DownloadCreateEvent downloadCreateEvent) {
        LogUtil.d(TAG,"set report user DownloadCreateEvent :"+downloadCreateEvent.getDownloadUrl());
        // Gift ids and start-page ids share numbers, and the manager refuses an id already queued,
        // so the manager picks the download id (-1).
        DownloadRequest downloadRequest = new DownloadRequest().setDownloadId(-1).setUrl((downloadCreateEvent.getDownloadUrl())).setDestFilePath((downloadCreateEvent.getSavePath()))
                .setDownloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {
                    }

                    @Override
                    public void onRetry(int downloadId) {
                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                    }

                    @Override
                    public void onSuccess(int downloadId, String filePath) {
                        // The unzip runs on a background thread in this same service, because its
                        // UnzipEvent handler uses ThreadMode.BACKGROUND.
                        if(downloadCreateEvent.isUnzip()){
                            KsyunEventBus.UnzipEvent unzipEvent = new KsyunEventBus.UnzipEvent(filePath,downloadCreateEvent.unZipToPath);
                            EventBus.getDefault().post(unzipEvent);
                        }
                    }

                    // Failures are ignored, so the requester is not told and nothing is unzipped.
                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {
                    }

                });

        downloadManager.add(downloadRequest);



    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(KsyunEventBus.UnzipEvent unzipEvent) {
        try {
            // Unzips the downloaded archive into the requested folder. An IOException is only
            // printed, and no event reports completion either way.
            FileUtil.unzipFile(new File(unzipEvent.zipFilePath),new File(unzipEvent.unzipFolderUrl));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
