// Stands in for the backend's entering and leaving rooms, pull addresses and gifts.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.Fail;

import static stubs.server.BackendServer.map;

final class Viewers {
	/** Room message types (STMessage). */
	static final int GIFT = 3, AUDIENCE_LIST = 5, AUDIENCE_NUM = 6, GAIN_NUM = 7, ROOM_IN_OUT = 11;
	/** A gift sent again by the same sender within this time continues the combo (the app's combo window). */
	static final long COMBO_MILLIS = 9000;

	private Viewers() {
	}

	static void register(BackendServer s) {
		final State st = s.state;
		// Sender/room/gift to {time of the last send, its combo number}.
		final Map<String, long[]> combos = new HashMap<>();

		// {RoomId, OperType: 1 enter, 2 quit}
		s.onUser("/room/userenterorquitroom", c -> {
			State.Room room = room(st, c.num("RoomId"));
			State.User anchor = room.anchor, u = c.user;
			if (c.num("OperType") != 1) {
				if (room.audience.remove(u.openId)) {
					postInOut(s, room, u, false);
				}
				return null;
			}
			if (!room.live) {
				return map("AnchorOpenId", anchor.openId, "AnchorName", anchor.name, "AnchorUrl", anchor.url,
						"LiveType", 2, "MatchAllPeopleNum", room.viewers.size());
			}
			if (u != anchor) {
				room.viewers.add(u.openId);
				if (room.audience.add(u.openId)) {
					postInOut(s, room, u, true);
				}
			}
			int concern = !u.follows.contains(anchor.openId) ? 0 : anchor.follows.contains(u.openId) ? 2 : 1;
			return map("AnchorOpenId", anchor.openId, "AnchorName", anchor.name, "AnchorUrl", anchor.url,
					"IsConcern", concern, "CharmValue", anchor.charm, "RoomPeopleNum", room.audience.size(),
					"LiveType", 1, "RoomUserList", audience(st, room), "ShopUrl", anchor.shopUrl,
					"DefaultShopUrl", st.defaultShopUrl, "MatchAllPeopleNum", room.viewers.size());
		});

		s.onUser("/room/querypullstreamaddr", c -> {
			State.Room room = room(st, c.num("RoomId"));
			if (!room.live) {
				throw new Fail(501, "live has ended");
			}
			return map("Url", pullUrl(c, room));
		});

		// {GiftId, GiftNum, DestOpenId}: the price goes from the sender's diamonds to the receiver's charm.
		s.onUser("/gift/sendgift", c -> {
			Map<String, Object> gift = null;
			for (Map<String, Object> g : st.gifts) {
				if (((Number) g.get("GiftId")).intValue() == c.num("GiftId")) {
					gift = g;
				}
			}
			State.User dest = st.users.get(c.num("DestOpenId"));
			if (gift == null || dest == null) {
				throw new Fail(501, gift == null ? "no such gift" : "no such user");
			}
			int price = ((Number) gift.get("GiftFictitiousPrice")).intValue() * Math.max(1, c.num("GiftNum"));
			if (c.user.diamonds < price) {
				throw new Fail(3001, "not enough diamonds");
			}
			c.user.diamonds -= price;
			dest.charm += price;
			State.Room room = st.rooms.get(dest.roomId);
			if (room != null && room.live && room.anchor == dest) {
				room.charm += price;
				Integer given = room.given.get(c.user.openId);
				room.given.put(c.user.openId, (given == null ? 0 : given) + price);
				String key = c.user.openId + "/" + room.roomId + "/" + c.num("GiftId");
				long[] combo = combos.get(key);
				long now = System.currentTimeMillis();
				combo = combo != null && now - combo[0] <= COMBO_MILLIS ? new long[]{now, combo[1] + 1} : new long[]{now, 1};
				combos.put(key, combo);
				s.im.postRoomMessage(room.roomId, c.user.openId, GIFT, "GiftMsg", map("RoomId", room.roomId,
						"OpenId", c.user.openId, "Level", c.user.level, "CharmValue", dest.charm,
						"GiftType", c.num("GiftId"), "ContiniousTimes", combo[1], "ExtraText", "",
						"UserName", c.user.name, "Name", gift.get("GiftName"), "ImageUrl", c.user.url));
				s.im.postRoomMessage(room.roomId, 0, GAIN_NUM, "GainNumMsg", map("RoomId", room.roomId, "Num", dest.charm));
				s.im.postRoomMessage(room.roomId, 0, AUDIENCE_LIST, "AudienceListMsg",
						map("RoomUserList", audience(st, room)));
			}
			return map("CharmValue", dest.charm, "SendGiftTime", State.now());
		});
	}

	static State.Room room(State st, int roomId) throws Fail {
		State.Room room = st.rooms.get(roomId);
		if (room == null) {
			throw new Fail(501, "no such room");
		}
		return room;
	}

	/** Where viewers play a room's stream: where its anchor pushes it (querypushstreamaddr). */
	static String pullUrl(BackendServer.Call c, State.Room room) {
		return "rtmp://" + c.host.replaceFirst(":\\d+$", "") + "/live/" + room.roomId;
	}

	/** The room's viewers, those who gave most first: OpenId, Url, CharmValue (what each gave here). */
	static List<Object> audience(State st, State.Room room) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int id : room.audience) {
			Integer given = room.given.get(id);
			list.add(map("OpenId", id, "Url", st.users.get(id).url, "CharmValue", given == null ? 0 : given));
		}
		list.sort((a, b) -> (Integer) b.get("CharmValue") - (Integer) a.get("CharmValue"));
		return new ArrayList<>(list);
	}

	/** Tells the room (but u's own client) that u came or went, and, as the system, its viewer count and list. */
	private static void postInOut(BackendServer s, State.Room room, State.User u, boolean enter) {
		s.im.postRoomMessage(room.roomId, u.openId, ROOM_IN_OUT, "RoomInOutMsg", map("RoomId", room.roomId,
				"OpenId", u.openId, "Name", u.name, "ImageUrl", u.url, "IsEnter", enter));
		s.im.postRoomMessage(room.roomId, 0, AUDIENCE_NUM, "AudienceNumMsg",
				map("RoomId", room.roomId, "Num", room.audience.size()));
		s.im.postRoomMessage(room.roomId, 0, AUDIENCE_LIST, "AudienceListMsg",
				map("RoomUserList", audience(s.state, room)));
	}
}
