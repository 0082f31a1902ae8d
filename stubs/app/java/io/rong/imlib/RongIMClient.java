// Stands in for the Rong IM client: connect, chat rooms and message receipt, relayed through the backend stand-in (ddlive.server, /im/*).
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Connects with the token that /message/getimtoken issued and then long-polls the relay on a background
 * thread; each message goes to the receive listener on that thread. Callbacks of connect, join and quit run
 * on the main thread; status changes are reported on the worker threads.
 */
public class RongIMClient {
	private static final RongIMClient INSTANCE = new RongIMClient();
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "im-worker");
		t.setDaemon(true);
		return t;
	});
	private static Handler sMain;
	private static volatile ConnectionStatusListener sStatusListener;
	private static volatile OnReceiveMessageListener sReceiveListener;
	/** The relay session of the current connection, null when not connected. */
	private static volatile String sSession;

	public enum ErrorCode {
		NOT_CONNECTED, NETWORK_UNAVAILABLE, REFUSED
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, CONNECTING, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE,
			TOKEN_INCORRECT, SERVER_INVALID
		}

		void onChanged(ConnectionStatus status);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	private RongIMClient() {
	}

	/**
	 * The context goes unused in this stub, which only prepares the main-thread handler, unlike
	 * Rong's client, whose init uses the context to read the app key from the manifest.
	 */
	public static void init(Context context) {
		mainHandler();
	}

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		sStatusListener = listener;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		sReceiveListener = listener;
	}

	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		WORKER.execute(() -> {
			status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
			try {
				JSONObject rsp = post("/im/connect", new JSONObject().put("Token", token), 15000);
				// Any ErrNo other than 200 ends in onTokenIncorrect in this stub, not only a bad
				// token, while Rong's client sends its other connect failures to onError.
				if (errNo(rsp) != 200) {
					status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
					onMain(callback::onTokenIncorrect);
					return;
				}
				JSONObject body = rsp.getJSONObject("RspJson");
				final String userId = body.getString("UserId");
				startPolling(body.getString("Session"));
				status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				onMain(() -> callback.onSuccess(userId));
			} catch (IOException | JSONException e) {
				status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
				onMain(() -> callback.onError(ErrorCode.NETWORK_UNAVAILABLE));
			}
		});
		return INSTANCE;
	}

	/** Joins a chat room; the relay keeps no history, so defMessageCount has no effect. */
	public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
		roomOperation("/im/join", chatRoomId, callback);
	}

	public void joinExistChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
		roomOperation("/im/join", chatRoomId, callback);
	}

	public void quitChatRoom(String chatRoomId, OperationCallback callback) {
		roomOperation("/im/quit", chatRoomId, callback);
	}

	public void disconnect() {
		final String session = sSession;
		sSession = null;
		if (session != null) {
			WORKER.execute(() -> {
				try {
					post("/im/disconnect", new JSONObject().put("Session", session), 15000);
				} catch (IOException | JSONException ignored) {
					// the relay drops the session anyway once its poll fails
				}
				status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
			});
		}
	}

	/** Disconnects; there is no offline push to switch off. */
	public void logout() {
		disconnect();
	}

	private static void roomOperation(final String path, final String chatRoomId, final OperationCallback callback) {
		WORKER.execute(() -> {
			String session = sSession;
			ErrorCode error = ErrorCode.NOT_CONNECTED;
			if (session != null) {
				try {
					JSONObject req = new JSONObject().put("Session", session).put("ChatRoomId", chatRoomId);
					error = errNo(post(path, req, 15000)) == 200 ? null : ErrorCode.REFUSED;
				} catch (IOException | JSONException e) {
					error = ErrorCode.NETWORK_UNAVAILABLE;
				}
			}
			final ErrorCode result = error;
			if (callback != null) {
				onMain(() -> {
					if (result == null) {
						callback.onSuccess();
					} else {
						callback.onError(result);
					}
				});
			}
		});
	}

	private static void startPolling(final String session) {
		sSession = session;
		Thread poller = new Thread(() -> {
			boolean lost = false;
			while (session.equals(sSession)) {
				try {
					JSONObject rsp = post("/im/poll", new JSONObject().put("Session", session), 60000);
					if (!session.equals(sSession)) {
						break;
					}
					// Any refused poll, such as one for a session the relay no longer knows, is
					// reported here as KICKED_OFFLINE_BY_OTHER_CLIENT, whereas Rong's client uses
					// that status only when the same user signs in on another device.
					if (errNo(rsp) != 200) {
						sSession = null;
						status(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
						break;
					}
					if (lost) {
						lost = false;
						status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
					}
					JSONArray list = rsp.getJSONObject("RspJson").getJSONArray("Messages");
					for (int i = 0; i < list.length(); i++) {
						JSONObject m = list.getJSONObject(i);
						OnReceiveMessageListener listener = sReceiveListener;
						if (listener != null) {
							listener.onReceived(new Message(m.getString("SenderUserId"),
									Conversation.ConversationType.valueOf(m.getString("ConversationType")),
									m.getString("TargetId"), TextMessage.obtain(m.getString("Content"))), list.length() - 1 - i);
						}
					}
				} catch (IOException | JSONException e) {
					if (!lost && session.equals(sSession)) {
						lost = true;
						status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException ie) {
						break;
					}
				}
			}
		}, "im-poll");
		poller.setDaemon(true);
		poller.start();
	}

	private static void status(ConnectionStatusListener.ConnectionStatus status) {
		ConnectionStatusListener listener = sStatusListener;
		if (listener != null) {
			listener.onChanged(status);
		}
	}

	private static synchronized Handler mainHandler() {
		if (sMain == null) {
			sMain = new Handler(Looper.getMainLooper());
		}
		return sMain;
	}

	private static void onMain(Runnable r) {
		mainHandler().post(r);
	}

	private static int errNo(JSONObject rsp) throws JSONException {
		return rsp.getJSONObject("RspHeader").getInt("ErrNo");
	}

	private static JSONObject post(String path, JSONObject body, int readTimeout) throws IOException, JSONException {
		HttpURLConnection con = (HttpURLConnection) new URL(
				System.getProperty("ddlive.server", "http://127.0.0.1:8860") + path).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setConnectTimeout(10000);
			con.setReadTimeout(readTimeout);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream os = con.getOutputStream()) {
				os.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (InputStream is = con.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = is.read(buf)) > 0; ) {
					bos.write(buf, 0, n);
				}
			}
			return new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			con.disconnect();
		}
	}
}
