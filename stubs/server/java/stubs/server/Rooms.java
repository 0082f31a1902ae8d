// Stands in for the backend's /room endpoints: comments posted to the room's chat room.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.server.BackendServer.Fail;

import static stubs.server.BackendServer.map;

final class Rooms {
	/** CommentType of a barrage (danmaku) comment, which costs diamonds. */
	static final int BARRAGE = 2;

	private Rooms() {
	}

	static void register(BackendServer s) {
		final State st = s.state;

		// {"CommentMsg":{RoomId,Text,PresentType,XCoord,YCoord,PresentTime,Priority,..},"CommentType":n}
		s.onUser("/room/sendcomment", c -> {
			JsonElement e = c.body.get("CommentMsg");
			if (e == null || !e.isJsonObject()) {
				throw new Fail(501, "no CommentMsg");
			}
			JsonObject in = e.getAsJsonObject();
			int roomId = in.has("RoomId") ? in.get("RoomId").getAsInt() : 0;
			if (c.num("CommentType") == BARRAGE) {
				if (c.user.diamonds < st.barrageCost) {
					throw new Fail(3001, "not enough diamonds");
				}
				c.user.diamonds -= st.barrageCost;
			}
			// The sender's identity comes from the account, not from what the client claims.
			Map<String, Object> msg = map("RoomId", roomId, "OpenId", c.user.openId, "Level", c.user.level,
					"PresentType", c.num("CommentType"), "Text", in.has("Text") ? in.get("Text").getAsString() : "",
					"ImageUrl", c.user.url, "Name", c.user.name);
			for (String k : new String[]{"PresentTime", "XCoord", "YCoord", "Priority"}) {
				msg.put(k, in.has(k) ? in.get(k).getAsInt() : 0);
			}
			s.im.postRoomMessage(roomId, c.user.openId, 1, "CommentMsg", msg);
			return map("Diamond", c.user.diamonds);
		});
	}
}
