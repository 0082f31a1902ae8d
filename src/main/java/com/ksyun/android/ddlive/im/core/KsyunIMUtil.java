/*
 * Wraps RongIMClient in static methods for setup, connecting, chat rooms and teardown. connect
 * installs RongIM-level listeners that forward to two static slots, and a successful connection
 * fills those slots through KsyunIMEvent.init. disconnect empties the slots again, so between
 * disconnect and the next successful connect incoming events reach no handler. connect compares
 * the current process name with the package name and acts only in the main process.
 */
package com.ksyun.android.ddlive.im.core;

import android.app.ActivityManager;
import android.content.Context;

import com.ksyun.android.ddlive.im.callback.KsyunConnectionStatusListener;
import com.ksyun.android.ddlive.im.callback.KsyunReceiveMessageListener;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云消息操作工具类
 */
public class KsyunIMUtil {
	/**
	 * These slots are read by the forwarders from registerListeners; either may be null, and then
	 * its events are dropped.
	 */
	static KsyunConnectionStatusListener sKsyunConnectionStatusListener;
	static KsyunReceiveMessageListener sKsyunReceiveMessageListener;

	public static void setKsyunReceiveMessageListener(KsyunReceiveMessageListener ksyunReceiveMessageListener) {
		sKsyunReceiveMessageListener = ksyunReceiveMessageListener;
	}

	public static void setKsyunConnectionStatusListener(KsyunConnectionStatusListener ksyunConnectionStatusListener) {
		sKsyunConnectionStatusListener = ksyunConnectionStatusListener;
	}

	/**
	 * 融云初始化，仅在主进程和 push 进程中执行
	 */
	public static void init() {
		// A null process name fails both comparisons, so RongIMClient is not initialised.
		if (KsyunLiveClient.sApplicationContext.getApplicationInfo().packageName.equals(getCurProcessName(KsyunLiveClient.sApplicationContext)) ||
				"io.rong.push".equals(getCurProcessName(KsyunLiveClient.sApplicationContext)) ){
			RongIMClient.init(KsyunLiveClient.sApplicationContext);

		}
	}

	public static String getCurProcessName(Context context) {
		// Looks for the running-process entry whose pid matches this process and returns null when
		// none matches.
		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {

				return appProcess.processName;
			}
		}
		return null;
	}


	/**
	 * 连接融云服务
	 * @param token 融云连接 token
	 * @param callback 接口方法回调
	 */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		// Outside the main process nothing happens and the callback is never called.
		if (KsyunLiveClient.sApplicationContext.getApplicationInfo().packageName.equals(getCurProcessName(KsyunLiveClient.sApplicationContext))) {
			// The forwarders are installed before RongIMClient.connect is called, and each event
			// goes to whatever the slots hold at that moment.
			registerListeners();
			RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					// A null callback is allowed, since each outcome checks for it.
					if (callback != null) {
						callback.onTokenIncorrect();
					}
				}

				@Override
				public void onSuccess(String userId) {
					/** 连接成功，开始初始化自定义事件*/
					if (callback != null) {
						callback.onSuccess(userId);
					}
					// KsyunIMEvent is set up after the caller's onSuccess, with or without a callback.
					KsyunIMEvent.init();


				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					if (callback != null) {
						callback.onError(errorCode);
					}
				}
			});
		}
	}

	private static void registerListeners() {
		// The forwarders read the static slots on each event, so swapping or clearing a slot takes
		// effect without registering anew with RongIMClient.
		RongIMClient.setConnectionStatusListener(new KsyunConnectionStatusListener() {
			@Override
			public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
				if (sKsyunConnectionStatusListener != null) {
					sKsyunConnectionStatusListener.onChanged(connectionStatus);
				}
			}
		});

		RongIMClient.setOnReceiveMessageListener(new KsyunReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				// With no slot set, the message is reported as not consumed.
				boolean consumed = false;
				if (sKsyunReceiveMessageListener != null) {
					consumed = sKsyunReceiveMessageListener.onReceived(message, left);
				}
				return consumed;
			}
		});
	}

	private static void removeListeners() {
		setKsyunReceiveMessageListener(null);
		setKsyunConnectionStatusListener(null);
	}

	/**
	 * 加入聊天室
	 * @param roomId 房间号
	 * @param defMessageCount 拉取的历史消息条数
	 * @param callback 接口方法回调
	 */
	public static void joinChatRoom(int roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
		// Room ids are ints here, but RongIMClient takes them as strings.
		RongIMClient.getInstance().joinChatRoom(String.valueOf(roomId), defMessageCount, callback);
	}

	/**
	 * 加入已有的聊天室
	 * @param roomId 房间号
	 * @param defMessageCount 拉取的历史消息条数
	 * @param callback 接口方法回调
	 */
	public static void joinExistChatRoom(int roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
		RongIMClient.getInstance().joinExistChatRoom(String.valueOf(roomId), defMessageCount, callback);
	}

	/**
	 * 断开连接并移除监听。
	 */
	public static void disconnect() {
		RongIMClient.getInstance().disconnect();
		// Only the slots are cleared; the forwarders stay registered and forward nothing until
		// KsyunIMEvent.init runs again.
		removeListeners();
	}

	/**
	 * 注销登录。
	 */
	public void logout() {
		RongIMClient.getInstance().logout();
	}

	/**
	 * 退出聊天室
	 * @param roomId 房间号
	 * @param callback 接口方法回调
	 */
	public static void quitChatRoom(int roomId, RongIMClient.OperationCallback callback) {
		RongIMClient.getInstance().quitChatRoom(String.valueOf(roomId), callback);
	}
}
