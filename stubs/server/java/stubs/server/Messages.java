// Stands in for the backend's /message endpoints: IM tokens, message sync (reminders, chat-room rules) and push binding.
package stubs.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.map;

final class Messages {
	/** Reminders handed out per sync call; MoreMsg tells the client that more remain. */
	static final int SYNC_PAGE = 20;

	private Messages() {
	}

	static void register(BackendServer s) {
		final State st = s.state;

		s.onUser("/message/getimtoken", c -> {
			if (c.user.imToken == null) {
				c.user.imToken = st.hex(24);
				st.imTokens.put(c.user.imToken, c.user);
			}
			return map("Vender", 0, "Token", c.user.imToken, "ExpiredTime", State.now() + 7 * 24 * 3600);
		});

		// Snapshot = the No of the last message the client has; the reply carries newer ones.
		s.onUser("/message/syncmessage", c -> {
			long snap;
			try {
				snap = Long.parseLong(c.str("Snapshot"));
			} catch (NumberFormatException e) {
				snap = 0;
			}
			List<Map<String, Object>> source = c.num("MessageType") == 4 ? st.ruleMessages
					: st.reminders.containsKey(c.user.openId) ? st.reminders.get(c.user.openId)
					: Collections.<Map<String, Object>>emptyList();
			List<Map<String, Object>> newer = new ArrayList<>();
			for (Map<String, Object> m : source) {
				if ((Long) m.get("No") > snap) {
					newer.add(m);
				}
			}
			boolean more = false;
			if (c.num("MessageType") == 4) {
				// Rules replace each other and the app reads element 0 only: hand out the newest set.
				if (newer.size() > 1) {
					newer = newer.subList(newer.size() - 1, newer.size());
				}
			} else if (newer.size() > SYNC_PAGE) {
				newer = newer.subList(0, SYNC_PAGE);
				more = true;
			}
			long last = newer.isEmpty() ? snap : (Long) newer.get(newer.size() - 1).get("No");
			return map("Snapshot", String.valueOf(last), "MoreMsg", more, "MsgList", new ArrayList<>(newer));
		});

		s.onUser("/message/bindpush", c -> {
			JsonElement info = c.body.get("PushInfo");
			JsonElement baidu = info != null && info.isJsonObject() ? info.getAsJsonObject().get("BaiduPushIdInfo") : null;
			JsonElement channel = baidu != null && baidu.isJsonObject() ? baidu.getAsJsonObject().get("ChannelId") : null;
			if (channel == null || channel.isJsonNull()) {
				throw new BackendServer.Fail(501, "no ChannelId");
			}
			c.user.pushChannel = channel.getAsString();
			return null;
		});
	}
}
