package com.ksyun.android.ddlive.im.callback;

import io.rong.imlib.RongIMClient;

/**
 * IM connection status listener; handed to RongIMClient.setConnectionStatusListener.
 */
public interface KsyunConnectionStatusListener extends RongIMClient.ConnectionStatusListener {
}
