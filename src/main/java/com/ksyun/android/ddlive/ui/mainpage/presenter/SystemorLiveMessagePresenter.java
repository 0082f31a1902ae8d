/*
 * Turns cached reminder messages into section lists for SystemorLiveMessageContract.View, without
 * any network call. Each query reads one list from RemindMsgCacheApi. It expands every message
 * into a time header followed by the message itself, and sends the result to the view in one call.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.protocol.response.MySection;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.SystemorLiveMessageContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播与系统通知界面presenter层。
 */

public class SystemorLiveMessagePresenter implements SystemorLiveMessageContract.Presenter {
    private SystemorLiveMessageContract.View mView;
    private Context mContext;

    private List<MySection> mList;

    public SystemorLiveMessagePresenter(SystemorLiveMessageContract.View view, Context context) {
        this.mView = view;
        this.mContext = context;

    }

    @Override
    public void onRefreshData() {
    }


    /**
     * 获取系统通知数据。
     */
    @Override
    public void doQuerySystemMessageListAction() {
        // When the not-started list is null the view is left unchanged, while an empty list still
        // sends an empty result.
        List<RemindMsg> notStartLiveMsgList = RemindMsgCacheApi.getNotStartLiveMsgList();
        if (notStartLiveMsgList != null) {
            List<MySection> mySections = new ArrayList<>();
            // Two entries per message, header first: three messages give six items, with headers
            // at 0, 2 and 4.
            for (int i = 0; i < notStartLiveMsgList.size(); i++) {
                Integer time = notStartLiveMsgList.get(i).getTime();
                String time_str = com.ksyun.android.ddlive.utils.Utils.DateToString(time);
                mySections.add(new MySection(true, time_str));
                mySections.add(new MySection(notStartLiveMsgList.get(i)));
            }
            mView.setRecyclerViewData(mySections);
        }
    }


    /**
     * 直播通知
     */
    @Override
    public void doQueryLiveMessageListAction() {
        // Same expansion as above, applied to the started-live list.
        List<RemindMsg> startLiveMsgList = RemindMsgCacheApi.getStartLiveMsgList();
        if (startLiveMsgList != null) {
            List<MySection> mySections = new ArrayList<>();
            for (int i = 0; i < startLiveMsgList.size(); i++) {
                Integer time = startLiveMsgList.get(i).getTime();
                String time_str = com.ksyun.android.ddlive.utils.Utils.DateToString(time);
                mySections.add(new MySection(true, time_str));
                mySections.add(new MySection(startLiveMsgList.get(i)));
            }
            mView.setRecyclerViewData(mySections);
        }
    }
}
