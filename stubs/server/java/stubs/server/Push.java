// Stands in for the backend's push binding and the push messages queued for each user.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.BackendServer.map;

/**
 * The push server side of the Baidu stand-in: /push/bind {ApiKey} issues a channel for a device,
 * /push/poll {ChannelId} hands out and clears what {@link State#remind} queued for the user whose
 * device bound that channel (through /message/bindpush).
 */
final class Push {

	private Push() {
	}

	static void register(BackendServer s) {
		final State st = s.state;

		s.on("/push/bind", c -> {
			if (c.str("ApiKey").isEmpty()) {
				throw new BackendServer.Fail(501, "no ApiKey");
			}
			String channel = st.hex(12);
			st.pushQueues.put(channel, new ArrayList<String>());
			return map("ChannelId", channel);
		});

		s.on("/push/poll", c -> {
			List<String> queue = st.pushQueues.get(c.str("ChannelId"));
			if (queue == null) {
				throw new BackendServer.Fail(501, "unknown ChannelId");
			}
			List<Object> out = new ArrayList<>();
			for (String m : queue) {
				out.add(map("Message", m, "CustomContent", null));
			}
			queue.clear();
			return map("MsgList", out);
		});
	}
}
