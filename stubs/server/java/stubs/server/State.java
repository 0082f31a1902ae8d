// Stands in for the backend's storage: accounts, cookies, codes, configuration, messages and uploads, in memory.
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.BackendServer.map;

/** All data of the stand-in. Handlers run under {@code synchronized (state)}; tests may read and set it the same way. */
public class State {

	public static class User {
		public final int openId;
		public String phone, password, thirdKey, imToken, pushChannel;
		public String name = "", url = "", sign = "";
		public int sex = 1, level = 1, diamonds, charm, experience, userState, stateRoomId;
		/** The anchor's room id, and its state: 0 normal, 1 live, 2 blacklisted. */
		public int roomId, roomState;
		public boolean anchor;
		/** The live cover set through setusercoverpic (and its UrlType), and the shop the anchor's rooms show. */
		public String coverUrl = "", shopUrl = "";
		public int coverType;
		public long lastBeat;
		/** Open ids this user follows. */
		public final Set<Integer> follows = new HashSet<>();
		/** When each follow began (open id to time), to list the newest relations first. */
		public final Map<Integer, Integer> followTimes = new HashMap<>();
		/** Other attributes set through setuserattr (e.g. 103/104 push switches). */
		public final Map<Integer, Object> attrs = new HashMap<>();

		User(int openId) {
			this.openId = openId;
		}

		/** 1 = profile complete, 2 = profile missing (no nickname yet). */
		public int accountStat() {
			return name.isEmpty() ? 2 : 1;
		}
	}

	/** A verification code issued by sendrecaptcha. */
	static class Captcha {
		final String code;
		final long until;

		Captcha(String code, long until) {
			this.code = code;
			this.until = until;
		}
	}

	/** A live room: its anchor, title and what the viewers did in it. */
	public static class Room {
		public final int roomId;
		public final User anchor;
		public String title = "";
		public boolean live = true;
		public final int beginTime = now();
		/** Open ids now in the room, and every viewer that ever entered. */
		public final Set<Integer> audience = new LinkedHashSet<>(), viewers = new HashSet<>();
		/** Charm value gained in this room, and what each giver gave (open id to charm). */
		public int charm;
		public final Map<Integer, Integer> given = new HashMap<>();

		Room(int roomId, User anchor) {
			this.roomId = roomId;
			this.anchor = anchor;
		}
	}

	/** Rooms by id, newest last; a room stays here after its live ends (live false). */
	public final Map<Integer, Room> rooms = new LinkedHashMap<>();
	private int nextRoomId = 501;

	/** Opens a new live room for the anchor. */
	public Room openRoom(User anchor, String title) {
		Room room = new Room(nextRoomId++, anchor);
		room.title = title == null ? "" : title;
		rooms.put(room.roomId, room);
		anchor.roomId = room.roomId;
		anchor.roomState = 1;
		return room;
	}

	final SecureRandom random = new SecureRandom();
	private int nextOpenId = 10001;
	private long nextMsgNo = 1;

	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<String, User> byPhone = new HashMap<>(), byThird = new HashMap<>(), cookies = new HashMap<>(),
			imTokens = new HashMap<>();
	/** Key phone + "/" + type. */
	final Map<String, Captcha> captchas = new HashMap<>();
	/** The last SMS the backend would have sent to each phone (it cannot send any). */
	public final Map<String, String> smsOutbox = new HashMap<>();
	public long captchaMillis = 10 * 60 * 1000;

	/** ConfigType to value: an Integer is sent as ValueInt, a String as ValueString (a leading "/" is made absolute). */
	public final Map<Integer, Object> config = new LinkedHashMap<>();
	/** Small web pages served at /page/NAME (about, protocol, share). */
	public final Map<String, String> pages = new HashMap<>();
	/** Start-page ads: maps with Id, ImageUrl, StartTime, EndTime (s), StayTime (ms). */
	public final List<Map<String, Object>> startPages = new ArrayList<>();
	/** Chat-room rule messages (sync type 4), oldest first: Time, MessageType, No, RuleList. */
	public final List<Map<String, Object>> ruleMessages = new ArrayList<>();
	/** Reminder messages (sync type 3) per open id, oldest first: Time, MessageType, No, RemindMsg. */
	public final Map<Integer, List<Map<String, Object>>> reminders = new HashMap<>();
	/** Push messages (JSON text) waiting for each channel that /push/bind issued, oldest first. */
	public final Map<String, List<String>> pushQueues = new HashMap<>();
	/** Uploaded objects by key; an issued key that has no upload yet maps to null. */
	public final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> fileTypes = new HashMap<>();
	public final String ks3Secret = hex(20);
	/** Feedback and reports as received, with the sender's OpenId added. */
	public final List<Map<String, Object>> feedback = new ArrayList<>(), reports = new ArrayList<>();
	/** Diamonds a barrage comment costs. */
	public int barrageCost = 1;
	/** Recharge orders by TransactionId (MyTab): OpenId, VirtualAmount, FeeAmount, PrepayId, Paid, Credited. Paid
	 *  stands for the pay service's notice, which cannot reach this stand-in: only tests set it. */
	public final Map<String, Map<String, Object>> orders = new HashMap<>();
	/** The shop a room falls back to when the anchor's own shop page cannot be loaded. */
	public String defaultShopUrl = "";
	/** The gift catalogue (filled by MainPage): maps with GiftItem's keys; GiftUrl is a path on this server. */
	public final List<Map<String, Object>> gifts = new ArrayList<>();
	/** Anchor applications by open id: the fields sent, plus Type (audit state) and Reason. */
	public final Map<Integer, Map<String, Object>> audits = new HashMap<>();

	State() {
		int[][] ints = {{120, 300}, {121, 60}, {122, 20}, {130, 1}, {131, 48}, {132, 44100}, {133, 1}, {134, 15},
				{135, 2}, {136, 2000}, {137, 0}, {138, 0}, {139, 0}, {140, 18}, {141, 0}, {142, 5000}, {143, 1},
				{144, 500}, {145, 300}, {146, 700}};
		for (int[] kv : ints) {
			config.put(kv[0], kv[1]);
		}
		config.put(123, "/page/about");
		config.put(124, "/page/protocol");
		config.put(128, "/page/share");
		pages.put("about", "<html><body><h3>关于</h3><p>直播演示服务（本地替身）。</p></body></html>");
		pages.put("protocol", "<html><body><h3>用户协议</h3><p>请文明直播，遵守法律法规。</p></body></html>");
		pages.put("share", "<html><body><h3>邀请好友</h3><p>输入邀请码即可获得钻石。</p></body></html>");
		List<Object> rules = new ArrayList<>();
		rules.add(map("Content", "欢迎来到直播间，请文明发言，禁止发布违法、低俗内容。", "Href", ""));
		addRules(rules);
	}

	public User newUser() {
		User u = new User(nextOpenId++);
		users.put(u.openId, u);
		return u;
	}

	public User byCookie(String cookie) {
		return cookie == null ? null : cookies.get(cookie);
	}

	public String newCookie(User u) {
		String c = hex(16);
		cookies.put(c, u);
		return c;
	}

	/** A new sync message number, shared by rules, reminders and room messages. */
	public long nextNo() {
		return nextMsgNo++;
	}

	public static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** Publishes a new set of chat-room rules (each a map with Content and Href). */
	public void addRules(List<Object> ruleList) {
		ruleMessages.add(map("Time", now(), "MessageType", 1, "No", nextNo(), "RuleList", ruleList));
	}

	/** Queues a reminder for a user: {"RemindMsgType":type,"Alert":alert,key:payload}. */
	public void remind(int openId, int remindMsgType, String alert, String key, Object payload) {
		Map<String, Object> remind = map("RemindMsgType", remindMsgType, "Alert", alert, key, payload);
		List<Map<String, Object>> list = reminders.get(openId);
		if (list == null) {
			reminders.put(openId, list = new ArrayList<>());
		}
		Map<String, Object> msg = map("Time", now(), "MessageType", 3, "No", nextNo(), "RemindMsg", remind);
		list.add(msg);
		// The same message goes to the push channel that the user's device bound last, if any.
		User u = users.get(openId);
		List<String> queue = u == null || u.pushChannel == null ? null : pushQueues.get(u.pushChannel);
		if (queue != null) {
			queue.add(BackendServer.GSON.toJson(msg));
		}
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
