// Stands in for the IM (chat-room) service: sessions opened with an IM token, chat-room membership and long-poll delivery.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.BackendServer.Fail;

import static stubs.server.BackendServer.map;

/**
 * Relay protocol (POST, same envelope as the API, no cookie):
 * /im/connect {Token} → {UserId, Session} (ErrNo 1010 for an unknown token; a new session of the same user
 * closes the old one); /im/join and /im/quit {Session, ChatRoomId}; /im/poll {Session} waits up to
 * {@link #pollMillis} and returns {Messages:[{SenderUserId, ConversationType, TargetId, Content}]}
 * (ErrNo 1010 once the session is closed); /im/disconnect {Session}.
 */
public class ImRelay {
	private static final Object CLOSED = new Object();

	static final class Session {
		final String id;
		final int userId;
		final Set<String> rooms = new HashSet<>();
		final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
		volatile boolean closed;

		Session(String id, int userId) {
			this.id = id;
			this.userId = userId;
		}
	}

	public long pollMillis = 20000;
	private final State state;
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<Integer, Session> byUser = new HashMap<>();
	private final Map<String, Set<Session>> rooms = new HashMap<>();

	ImRelay(BackendServer s) {
		state = s.state;
		s.onFree("/im/connect", c -> {
			State.User u;
			synchronized (state) {
				u = state.imTokens.get(c.str("Token"));
			}
			if (u == null) {
				throw new Fail(1010, "token incorrect");
			}
			synchronized (this) {
				Session old = byUser.get(u.openId);
				if (old != null) {
					close(old);
				}
				Session ses = new Session(state.hex(16), u.openId);
				sessions.put(ses.id, ses);
				byUser.put(u.openId, ses);
				return map("UserId", String.valueOf(u.openId), "Session", ses.id);
			}
		});
		s.onFree("/im/join", c -> {
			synchronized (this) {
				Session ses = session(c.str("Session"));
				String room = c.str("ChatRoomId");
				if (room.isEmpty()) {
					throw new Fail(501, "no ChatRoomId");
				}
				ses.rooms.add(room);
				members(room).add(ses);
				return null;
			}
		});
		s.onFree("/im/quit", c -> {
			synchronized (this) {
				Session ses = session(c.str("Session"));
				ses.rooms.remove(c.str("ChatRoomId"));
				members(c.str("ChatRoomId")).remove(ses);
				return null;
			}
		});
		s.onFree("/im/disconnect", c -> {
			synchronized (this) {
				close(session(c.str("Session")));
				return null;
			}
		});
		s.onFree("/im/poll", c -> {
			Session ses;
			synchronized (this) {
				ses = session(c.str("Session"));
			}
			List<Object> got = new ArrayList<>();
			try {
				Object first = ses.queue.poll(pollMillis, TimeUnit.MILLISECONDS);
				if (first != null) {
					got.add(first);
					ses.queue.drainTo(got);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (got.remove(CLOSED) || ses.closed) {
				throw new Fail(1010, "session closed");
			}
			return map("Messages", got);
		});
	}

	/**
	 * Posts a room message {"MsgType":msgType,"RoomId":roomId,"Time":..,"No":..,typeName:payload} as text from
	 * senderId to every other client joined to chat room roomId. Returns the number of clients reached.
	 */
	public int postRoomMessage(int roomId, int senderId, int msgType, String typeName, Object payload) {
		Map<String, Object> content;
		synchronized (state) {
			content = map("MsgType", msgType, "RoomId", roomId, "Time", State.now(), "No", state.nextNo(), typeName, payload);
		}
		return post(String.valueOf(roomId), senderId, BackendServer.GSON.toJson(content));
	}

	/** Queues one chat-room message with the given text content for every member of the room but its sender. */
	public synchronized int post(String chatRoomId, int senderId, String content) {
		int reached = 0;
		for (Session ses : members(chatRoomId)) {
			if (ses.userId != senderId) {
				ses.queue.offer(map("SenderUserId", String.valueOf(senderId), "ConversationType", "CHATROOM",
						"TargetId", chatRoomId, "Content", content));
				reached++;
			}
		}
		return reached;
	}

	/** Open ids of the clients currently joined to a chat room. */
	public synchronized List<Integer> roomMembers(String chatRoomId) {
		List<Integer> ids = new ArrayList<>();
		for (Session ses : members(chatRoomId)) {
			ids.add(ses.userId);
		}
		return ids;
	}

	private Session session(String id) throws Fail {
		Session ses = sessions.get(id);
		if (ses == null || ses.closed) {
			throw new Fail(1010, "not connected");
		}
		return ses;
	}

	private Set<Session> members(String room) {
		Set<Session> set = rooms.get(room);
		if (set == null) {
			rooms.put(room, set = new HashSet<>());
		}
		return set;
	}

	private void close(Session ses) {
		ses.closed = true;
		for (String room : ses.rooms) {
			members(room).remove(ses);
		}
		ses.rooms.clear();
		sessions.remove(ses.id);
		if (byUser.get(ses.userId) == ses) {
			byUser.remove(ses.userId);
		}
		ses.queue.offer(CLOSED);
	}
}
