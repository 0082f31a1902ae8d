// Stands in for the backend's beginning and ending a live, push addresses and covers.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer.Fail;

import static stubs.server.BackendServer.map;

final class Anchors {
	/** RemindMsgType of "an anchor you follow went live". */
	static final int START_LIVE_REMIND = 14;

	private Anchors() {
	}

	static void register(BackendServer s) {
		final State st = s.state;

		s.onUser("/account/getmycoverpic", c -> {
			List<Object> list = new ArrayList<>();
			if (!c.user.coverUrl.isEmpty()) {
				list.add(map("CoverPicUrl", c.user.coverUrl, "DefaultType", c.user.coverType));
			}
			return map("CoverPicUrlList", list);
		});

		s.onUser("/account/setusercoverpic", c -> {
			if (c.str("CoverPicUrl").isEmpty()) {
				throw new Fail(1000, "no CoverPicUrl");
			}
			c.user.coverUrl = c.str("CoverPicUrl");
			c.user.coverType = c.num("UrlType");
			return null;
		});

		// {LiveName} → the new room; a live the anchor left open ends first. Followers get a reminder.
		s.onUser("/room/beginlive", c -> {
			State.User u = c.user;
			if (!u.anchor) {
				throw new Fail(1180, "not an approved anchor");
			}
			State.Room old = st.rooms.get(u.roomId);
			if (old != null) {
				old.live = false;
			}
			State.Room room = st.openRoom(u, c.str("LiveName"));
			for (State.User f : st.users.values()) {
				if (f.follows.contains(u.openId)) {
					st.remind(f.openId, START_LIVE_REMIND, "您关注的" + u.name + "开播了，赶快去围观吧!", "StartLiveRemindMsg",
							map("OpenId", u.openId, "Name", u.name, "RoomId", room.roomId));
				}
			}
			return map("RoomId", room.roomId, "CharmValue", u.charm, "ConcernedNum", u.follows.size(),
					"RoomUserList", new ArrayList<>(), "ShopUrl", u.shopUrl, "DefaultShopUrl", st.defaultShopUrl);
		});

		s.onUser("/room/querypushstreamaddr", c -> {
			State.Room room = ownLiveRoom(st, c);
			String host = c.host.replaceFirst(":\\d+$", "");
			return map("Url", "rtmp://" + host + "/live/" + room.roomId);
		});

		// {RoomId} → what the room counted; everyone in its chat room gets the end message.
		s.onUser("/room/endlive", c -> {
			State.Room room = ownLiveRoom(st, c);
			room.live = false;
			c.user.roomState = 0;
			s.im.postRoomMessage(room.roomId, c.user.openId, 12, "EndLiveMsg", map("ViewerNum", room.viewers.size()));
			return map("ViewerNum", room.viewers.size(), "CharmValue", room.charm);
		});
	}

	/** The live room RoomId names, if the caller is its anchor. */
	private static State.Room ownLiveRoom(State st, BackendServer.Call c) throws Fail {
		State.Room room = st.rooms.get(c.num("RoomId"));
		if (room == null || room.anchor != c.user || !room.live) {
			throw new Fail(1000, "not your live room");
		}
		return room;
	}
}
