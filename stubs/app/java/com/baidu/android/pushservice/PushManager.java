// Stands in for Baidu Cloud Push's PushManager: binds and polls through the backend stand-in at the ddlive.server setting.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * startWork binds on a worker thread (POST /push/bind) and hands the channel id to the app's
 * receiver as an onBind broadcast; the same thread then polls POST /push/poll with that channel id
 * and delivers each queued message as an onMessage broadcast until stopWork. Results reach the
 * app's {@link PushMessageReceiver} through broadcasts limited to the app's own package.
 */
public class PushManager {
    private static final long POLL_INTERVAL_MS = 2000;
    /** Error code handed to onBind when the push server cannot be reached or refuses the bind. */
    private static final int ERROR_BIND_FAILED = 10001;

    private static Worker worker;
    private static String lastApiKey;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        lastApiKey = apiKey;
        if (worker != null) {
            worker.running = false;
        }
        worker = new Worker(context.getApplicationContext(), apiKey);
        worker.start();
    }

    public static synchronized void stopWork(Context context) {
        if (worker != null) {
            worker.running = false;
            worker.interrupt();
            worker = null;
        }
        Intent intent = PushMessageReceiver.receiveIntent(PushMessageReceiver.METHOD_UNBIND, 0);
        send(context.getApplicationContext(), intent);
    }

    public static void resumeWork(Context context) {
        startWork(context, 0, lastApiKey);
    }

    public static synchronized boolean isPushEnabled(Context context) {
        return worker != null;
    }

    /** This stand-in posts no notifications of its own, so quiet hours have nothing to silence. */
    public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    /** Tags are kept on the device only: the backend stand-in sends per user, not per tag. */
    public static void setTags(Context context, List<String> newTags) {
        synchronized (tags) {
            tags.addAll(newTags);
        }
        Intent intent = PushMessageReceiver.receiveIntent(PushMessageReceiver.METHOD_SET_TAGS, 0);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_SUCCESS_TAGS, new ArrayList<>(newTags));
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<String>());
        send(context.getApplicationContext(), intent);
    }

    public static void delTags(Context context, List<String> oldTags) {
        ArrayList<String> done = new ArrayList<>();
        ArrayList<String> failed = new ArrayList<>();
        synchronized (tags) {
            for (String tag : oldTags) {
                (tags.remove(tag) ? done : failed).add(tag);
            }
        }
        Intent intent = PushMessageReceiver.receiveIntent(PushMessageReceiver.METHOD_DEL_TAGS, 0);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_SUCCESS_TAGS, done);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_FAIL_TAGS, failed);
        send(context.getApplicationContext(), intent);
    }

    public static void listTags(Context context) {
        Intent intent = PushMessageReceiver.receiveIntent(PushMessageReceiver.METHOD_LIST_TAGS, 0);
        synchronized (tags) {
            intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_TAGS, new ArrayList<>(tags));
        }
        send(context.getApplicationContext(), intent);
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        URL url = new URL(System.getProperty("ddlive.server", "http://127.0.0.1:8860") + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(40000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + path);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            JSONObject reply = new JSONObject(buf.toString("UTF-8"));
            if (reply.getJSONObject("RspHeader").getInt("ErrNo") != 200) {
                throw new IOException(path + ": " + reply.getJSONObject("RspHeader").optString("ErrMsg"));
            }
            return reply.optJSONObject("RspJson");
        } finally {
            conn.disconnect();
        }
    }

    /** Binds once, then polls for this channel's messages while running. */
    private static class Worker extends Thread {
        final Context context;
        final String apiKey;
        volatile boolean running = true;

        Worker(Context context, String apiKey) {
            super("push-stub");
            setDaemon(true);
            this.context = context;
            this.apiKey = apiKey;
        }

        @Override
        public void run() {
            String requestId = String.valueOf(System.currentTimeMillis());
            String channelId;
            try {
                channelId = post("/push/bind", new JSONObject().put("ApiKey", apiKey == null ? "" : apiKey))
                        .getString("ChannelId");
            } catch (IOException | JSONException | RuntimeException e) {
                if (running) {
                    send(context, PushMessageReceiver.receiveIntent(PushMessageReceiver.METHOD_BIND, ERROR_BIND_FAILED)
                            .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, requestId));
                }
                return;
            }
            if (!running) {
                return;
            }
            // This stand-in has no separate push user: the channel id names the device.
            send(context, PushMessageReceiver.receiveIntent(PushMessageReceiver.METHOD_BIND, 0)
                    .putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
                    .putExtra(PushMessageReceiver.EXTRA_USER_ID, channelId)
                    .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId)
                    .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, requestId));
            while (running) {
                try {
                    JSONObject reply = post("/push/poll", new JSONObject().put("ChannelId", channelId));
                    JSONArray list = reply == null ? null : reply.optJSONArray("MsgList");
                    for (int i = 0; list != null && i < list.length() && running; i++) {
                        JSONObject m = list.getJSONObject(i);
                        send(context, new Intent(PushMessageReceiver.ACTION_MESSAGE)
                                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, m.getString("Message"))
                                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, m.optString("CustomContent", null)));
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    // The server may be restarting; try again at the next round.
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
