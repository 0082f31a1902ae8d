/*
 * Exercises the protocol layer against the stub backend that TestBackend.get() starts. It covers a
 * global-config request and its parsing, a begin-live reply round-tripped through a Parcel, a
 * refused login parsed as a failure, and a request to a closed port reported as an error. Each
 * networked call hands a TestBackend.Reply to the API and blocks on await() until it holds json or
 * an error. The last test assigns the static BaseModelApi.SERVER_PREFIX, which later requests in
 * the same process read.
 */
package com.ksyun.android.ddlive.protocol;

import android.os.Parcel;

import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void globalConfigReachesBackendAndIsParsed() throws Exception {
        BackendServer server = TestBackend.get();
        // The backend answers requests while the test runs, so its state is changed only under its
        // own lock.
        synchronized (server.state) {
            // The test expects the value stored under config key 121 to come out of GlobalInfo's
            // heart-beat getter once the reply is parsed.
            server.state.config.put(121, 45);
        }
        TestBackend.Reply reply = new TestBackend.Reply();
        new UniversalApi().queryGlobalConfigRequest(reply);
        assertNotNull(BaseParser.parseGlobalInfo(reply.await().json));
        assertEquals(45, GlobalInfo.getHeart_beat_outroom_interval());
    }

    @Test
    public void beginLiveReplyKeepsShopUrlsThroughParcel() throws Exception {
        BeginLiveResponse sent = BaseParser.parseJsonObject(new JSONObject("{\"RspHeader\":{\"ErrNo\":200},\"RspJson\":"
                + "{\"RoomId\":7,\"ShopUrl\":\"http://shop/7\",\"DefaultShopUrl\":\"http://shop/\"}}"), BeginLiveResponse.class).getRspObject();
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding, the creator would
        // read nothing that was written.
        parcel.setDataPosition(0);
        BeginLiveResponse read = BeginLiveResponse.CREATOR.createFromParcel(parcel);
        assertEquals("http://shop/7", read.getShopUrl());
        assertEquals("http://shop/", read.getDefaultShopUrl());
        assertEquals(7, read.getRoomId());
    }

    @Test
    public void refusedLoginIsParsedAsFailure() throws Exception {
        TestBackend.get();
        TestBackend.Reply reply = new TestBackend.Reply();
        UserApi.doLogin("13912345678", "secret1", reply);
        BaseResponse<UserLoginResponse> response = BaseParser.parseJsonObject(reply.await().json, UserLoginResponse.class);
        assertFalse(response.isSuccess());
        assertEquals(1030, response.getErrNo());
        // The same Reply still holds the refused response, and parseGlobalInfo gives null for it.
        assertNull(BaseParser.parseGlobalInfo(reply.json));
    }

    @Test
    public void unreachableBackendIsASocketError() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the later connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BaseModelApi.SERVER_PREFIX = "http://127.0.0.1:" + port;
        TestBackend.Reply reply = new TestBackend.Reply();
        UserApi.doLogin("13912345678", "secret1", reply);
        assertEquals(30001, reply.await().error.code);
    }
}
