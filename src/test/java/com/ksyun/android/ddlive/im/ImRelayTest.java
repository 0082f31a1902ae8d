/*
 * Checks that a chat room message posted by the test backend's IM side reaches the app as an
 * EventRoomMessage on the EventBus. The test signs a new user in by cookie and fetches an IM token
 * through the user API. It then connects and joins room 501, with callbacks that set flags the
 * test waits on. Then it posts a message and reads it from a subscriber. The second half repeats
 * the delivery after reconnecting with no callback.
 */
package com.ksyun.android.ddlive.im;

import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetImTokenResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import stubs.server.BackendServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImRelayTest {

    /**
     * Subscriber that keeps only the latest room event; the field is volatile because delivery and
     * polling may run on different threads.
     */
    public static class Room {
        public volatile KsyunEventBus.EventRoomMessage received;

        @Subscribe
        public void onEvent(KsyunEventBus.EventRoomMessage event) {
            received = event;
        }
    }

    @Test
    public void roomMessageReachesJoinedClient() throws Exception {
        BackendServer server = TestBackend.get();
        State.User viewer;
        synchronized (server.state) {
            viewer = server.state.newUser();
            // The server issues the cookie for the new user and the app stores it, so the token
            // request below is made as that user.
            UserInfoManager.setCookie(server.state.newCookie(viewer));
        }
        TestBackend.Reply reply = new TestBackend.Reply();
        UserApi.doGetRongIMToken(reply);
        BaseResponse<GetImTokenResponse> token = BaseParser.parseJsonObject(reply.await().json, GetImTokenResponse.class);

        // One flag for connect and one for join; waiting on each in turn keeps the join from
        // starting before connect has succeeded.
        final boolean[] state = new boolean[2];
        KsyunIMUtil.connect(token.getRspObject().getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
                state[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        TestBackend.await(() -> state[0]);
        KsyunIMUtil.joinExistChatRoom(501, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                state[1] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        TestBackend.await(() -> state[1]);

        Room room = new Room();
        EventBus.getDefault().register(room);
        // The payload posted is a map with RoomId and Text under RoomBroadCastMsg, with message
        // type 10, which the assertions below read back.
        server.im.postRoomMessage(501, viewer.openId + 1, 10, "RoomBroadCastMsg", BackendServer.map("RoomId", 501, "Text", "hello"));
        TestBackend.await(() -> room.received != null);
        // The delivered content is a TextMessage whose string is the JSON posted above, holding
        // MsgType and the RoomBroadCastMsg object.
        JSONObject content = new JSONObject(((TextMessage) room.received.getMessage().getContent()).getContent());
        assertEquals(10, content.getInt("MsgType"));
        assertEquals("hello", content.getJSONObject("RoomBroadCastMsg").getString("Text"));
        KsyunIMUtil.disconnect();

        // Connected again without a callback, the client still passes the room's messages on.
        KsyunIMUtil.connect(token.getRspObject().getToken(), null);
        // With no callback there is nothing to wait on, so TestBackend.joinRoom does the join;
        // received is reset so the wait below sees only the new message.
        TestBackend.joinRoom(501);
        room.received = null;
        server.im.postRoomMessage(501, viewer.openId + 1, 10, "RoomBroadCastMsg", BackendServer.map("RoomId", 501, "Text", "again"));
        TestBackend.await(() -> room.received != null);
        KsyunIMUtil.disconnect();
    }
}
