package com.ksyun.android.ddlive.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ksyun.android.ddlive.utils.ConnectionUtil;

/**
 * Connectivity receiver shared by BaseNetActivity and BaseNetFragment. It reports only changes of
 * the connected state: the sticky broadcast delivered on registration, and broadcasts that leave
 * the state as it was, are ignored.
 */
public abstract class NetworkWatcher extends BroadcastReceiver {
    private boolean mConnected;

    protected abstract void onNetworkChanged(boolean connected);

    public void register(Context context) {
        mConnected = ConnectionUtil.isNetworkConnected(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        boolean connected = ConnectionUtil.isNetworkConnected(context);
        if (connected != mConnected) {
            mConnected = connected;
            onNetworkChanged(connected);
        }
    }
}
