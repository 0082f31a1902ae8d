/*
 * Runs a repeating refresh loop for subclasses on the main thread while the fragment is resumed.
 * onCreate builds the Handler. onResume clears the stop flag and posts a delayed refresh message.
 * Each handled message calls onContentRefresh and posts the next one, so the chain repeats every
 * GlobalInfo.refresh_duration seconds. onPause removes the pending message and raises the stop
 * flag, which ends the chain until the next resume.
 */
package com.ksyun.android.ddlive.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ksyun.android.ddlive.bean.business.GlobalInfo;

/**
 * 自动定时刷新内容基类
 */
public abstract class BaseAutoRefreshFragment extends BaseNetFragment {
    private static final int REFRESH_CONTENT = 100;//刷新内容

    private Handler mHandler;
    private boolean mIsNeedStopAutoRefresh = false;

    /**
     * 内容刷新接口
     */
    protected abstract void onContentRefresh();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler has to exist before onResume posts to it, so it is built here rather than on
        // resume.
        initHandler();
    }

    /**
     * 发送自动刷新Msg
     *
     * @param bIsContinuous 是否延时发送
     */
    private void sendAutoRefreshMsg(boolean bIsContinuous) {
        Message message = new Message();
        message.what = REFRESH_CONTENT;
        if (bIsContinuous) {
            // Seconds are turned into milliseconds, so the default of 15 gives a 15000 ms delay.
            // The field is read on every post, so a changed value applies from the next cycle.
            mHandler.sendMessageDelayed(message, GlobalInfo.refresh_duration * 1000);
        } else {
            mHandler.sendMessage(message);
        }
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean bRet = true;
                switch (msg.what) {
                    case REFRESH_CONTENT:
                        if (!isNeedStopAutoRefresh()) {
                            onContentRefresh();
                            sendAutoRefreshMsg(true);
                        }
                        break;
                    default:
                        // Returning false lets messages with other codes fall through to the
                        // Handler's own handling.
                        bRet = false;
                }
                return bRet;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        setNeedStopAutoRefresh(false);
        // The first refresh after a resume waits a full interval instead of running at once.
        sendAutoRefreshMsg(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeAutoRefreshMsg();
        setNeedStopAutoRefresh(true);
    }

    private void removeAutoRefreshMsg() {
        mHandler.removeMessages(REFRESH_CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
    }

    public boolean isNeedStopAutoRefresh() {
        return mIsNeedStopAutoRefresh;
    }

    public void setNeedStopAutoRefresh(boolean needStopAutoRefresh) {
        mIsNeedStopAutoRefresh = needStopAutoRefresh;
    }
}
