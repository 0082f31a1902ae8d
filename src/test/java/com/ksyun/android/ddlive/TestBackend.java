package com.ksyun.android.ddlive;

import android.os.Looper;

import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import stubs.server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per test JVM, points the app at it, and waits on the main looper. */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer get() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("ddlive.server", server.url());
        }
        BaseModelApi.SERVER_PREFIX = server.url();
        return server;
    }

    /** Runs the main looper until done says so, for at most ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Joins the chat room as a room screen does, retrying while the IM connection is still being made. */
    public static void joinRoom(int roomId) throws Exception {
        final int[] result = {0};
        long end = System.currentTimeMillis() + 10000;
        while (result[0] != 1) {
            assertTrue("not connected", System.currentTimeMillis() < end);
            result[0] = 0;
            KsyunIMUtil.joinExistChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    result[0] = 1;
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    result[0] = 2;
                }
            });
            await(() -> result[0] != 0);
        }
    }

    /** A callback that keeps the reply, or the error, for the test to read. */
    public static class Reply extends KsvcHttpCallback {
        public JSONObject json;
        public KsvcHttpError error;

        @Override
        public void onSuccess(JSONObject jsonResult) {
            json = jsonResult;
        }

        @Override
        public void onFailure(KsvcHttpError e) {
            error = e;
        }

        public Reply await() throws Exception {
            TestBackend.await(() -> json != null || error != null);
            return this;
        }
    }
}
