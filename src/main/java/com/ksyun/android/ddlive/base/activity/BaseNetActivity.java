package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;

import com.ksyun.android.ddlive.base.NetworkWatcher;

/**
 * Activity that is told when the device goes on or off line while it exists. The hooks run on the
 * main thread and only on a change, never for the state found at start.
 */
public abstract class BaseNetActivity extends BaseActivity {
    private NetworkWatcher mNetworkWatcher;

    protected abstract void onShowNetworkConnectUI();

    protected abstract void onShowNetworkDisconnectUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetworkWatcher = new NetworkWatcher() {
            @Override
            protected void onNetworkChanged(boolean connected) {
                if (connected) {
                    onShowNetworkConnectUI();
                } else {
                    onShowNetworkDisconnectUI();
                }
            }
        };
        mNetworkWatcher.register(this);
    }

    @Override
    protected void onDestroy() {
        mNetworkWatcher.unregister(this);
        super.onDestroy();
    }
}
