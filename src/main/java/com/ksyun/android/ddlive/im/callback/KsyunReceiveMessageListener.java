package com.ksyun.android.ddlive.im.callback;

import io.rong.imlib.RongIMClient;

/**
 * IM message listener; handed to RongIMClient.setOnReceiveMessageListener.
 */
public interface KsyunReceiveMessageListener extends RongIMClient.OnReceiveMessageListener {
}
