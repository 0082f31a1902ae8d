package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.HomePageMessageContract;
import com.ksyun.android.ddlive.ui.mainpage.contract.TabMainFragmentContract;

/**
 * Presenter of the home tab. The reminder sync is the message screen's own
 * (HomePageMessagePresenter): it stores the reminders and sets the unread flags, and either unread
 * kind marks the message button here.
 */
public class TabMainFragmentPresenter implements TabMainFragmentContract.Presenter {

    private final TabMainFragmentContract.View mView;
    private final HomePageMessagePresenter mMessagePresenter;

    public TabMainFragmentPresenter(final TabMainFragmentContract.View view, Context context, HomePageApi homePageApi) {
        mView = view;
        mMessagePresenter = new HomePageMessagePresenter(new HomePageMessageContract.View() {
            @Override
            public void showLivingMessageView() {
                view.showShockPoint();
            }

            @Override
            public void showSystemMessageView() {
                view.showShockPoint();
            }

            // Only getSyncMessage is used here, which never jumps.
            @Override
            public void jumpToLiveMessage() {
            }

            @Override
            public void jumpToSystemMesage() {
            }
        }, homePageApi);
    }

    @Override
    public void getSyncMessage() {
        mMessagePresenter.getSyncMessage();
    }

    @Override
    public void jumpToMessage() {
        mView.jumpToMessage();
    }
}
