// Stands in for the backend's live lists, relations, user pages, gift list, reports and anchor applications.
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.BackendServer.Call;
import stubs.server.BackendServer.Fail;

import static stubs.server.BackendServer.map;

final class MainPage {
	/** Relation type 1: the user's follows; 2: the user's fans. */
	private static final int FOLLOWS = 1;
	/** Contribution type 1: gifts in rooms begun within the last week; otherwise all. */
	private static final int WEEK = 1;

	private MainPage() {
	}

	static void register(BackendServer s) {
		final State st = s.state;
		addGift(st, 1, "玫瑰", 1, 1, 0xE91E63);
		addGift(st, 2, "棒棒糖", 5, 1, 0xFF9800);
		addGift(st, 3, "跑车", 100, 0, 0x3F51B5);
		addGift(st, 4, "游艇", 500, 0, 0x009688);

		// QueryType 1: live rooms of the anchors the caller follows; 2: recommended (most viewers first); 3: newest.
		s.onUser("/recommend/queryrecommendlist", c -> {
			int type = c.num("QueryType");
			List<State.Room> live = new ArrayList<>();
			for (State.Room r : st.rooms.values()) {
				if (r.live && (type != FOLLOWS || c.user.follows.contains(r.anchor.openId))) {
					live.add(0, r);
				}
			}
			if (type == 2) {
				live.sort(Comparator.comparingInt(r -> -r.audience.size()));
			}
			List<Object> out = new ArrayList<>();
			for (State.Room r : live) {
				out.add(map("RoomId", r.roomId, "AnchorOpenId", r.anchor.openId, "AnchorUrl", r.anchor.url,
						"RoomUserNumber", r.audience.size(), "AnchorName", r.anchor.name, "AnchorInfo", r.anchor.sign,
						"Thumbnail", r.anchor.coverUrl, "PullStreamUrl", Viewers.pullUrl(c, r),
						"AnchorTitle", r.title));
			}
			return page(c, "RecommendList", out);
		});

		s.onUser("/relation/isrelated", c -> map("Result", c.user.follows.contains(c.num("OpenId"))));

		// Result false when nothing changed (already followed, oneself, or no such user).
		s.onUser("/relation/createrelation", c -> {
			State.User u = st.users.get(c.num("OpenId"));
			if (u == null || u == c.user || !c.user.follows.add(u.openId)) {
				return map("Result", false);
			}
			c.user.followTimes.put(u.openId, State.now());
			State.Room room = st.rooms.get(u.roomId);
			Map<String, Object> msg = map("RoomId", room == null ? 0 : room.roomId, "OpenId", c.user.openId,
					"Name", c.user.name, "ImageUrl", c.user.url, "Level", c.user.level);
			st.remind(u.openId, 9, c.user.name + "关注了你", "RelationMsg", msg);
			// A viewer who follows the anchor of the room he is in: the room is told too.
			if (room != null && room.live && room.audience.contains(c.user.openId)) {
				s.im.postRoomMessage(room.roomId, c.user.openId, 9, "RelationMsg", msg);
			}
			return map("Result", true);
		});

		s.onUser("/relation/deleterelation", c -> {
			c.user.followTimes.remove(c.num("OpenId"));
			return map("Result", c.user.follows.remove(c.num("OpenId")));
		});

		// The follows or fans of OpenId, newest relation first; RelationValue: whether the caller follows the row.
		s.onUser("/relation/queryrelationuserlist", c -> {
			State.User of = st.users.get(c.num("OpenId"));
			if (of == null) {
				throw new Fail(1030, "account does not exist");
			}
			int type = c.num("RelationType");
			List<State.User> users = new ArrayList<>();
			Map<Integer, Integer> since = new HashMap<>();
			for (State.User u : st.users.values()) {
				State.User follower = type == FOLLOWS ? of : u, followed = type == FOLLOWS ? u : of;
				if (follower.follows.contains(followed.openId)) {
					users.add(u);
					since.put(u.openId, follower.followTimes.getOrDefault(followed.openId, 0));
				}
			}
			users.sort(Comparator.comparingInt(u -> -since.get(u.openId)));
			List<Object> out = new ArrayList<>();
			for (State.User u : users) {
				Map<String, Object> row = userRow(c, u, u.charm);
				row.put("CreateTime", since.get(u.openId));
				out.add(row);
			}
			Map<String, Object> rsp = page(c, "RelationUserList", out);
			rsp.put("RelationType", type);
			return rsp;
		});

		// GiftId -1 (the app's default) lists every gift.
		s.onUser("/gift/querygiftlist", c -> {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> g : st.gifts) {
				if (c.num("GiftId") == -1 || c.num("GiftId") == (Integer) g.get("GiftId")) {
					Map<String, Object> gift = map();
					gift.putAll(g);
					gift.put("GiftUrl", c.abs((String) g.get("GiftUrl")));
					out.add(gift);
				}
			}
			return map("GiftList", out);
		});

		// The givers to the anchor's rooms, most charm given first; TotalCount is the charm given in all.
		s.onUser("/gift/querycontributionlist", c -> {
			State.User anchor = st.users.get(c.num("AnchorOpenId"));
			if (anchor == null) {
				throw new Fail(1030, "account does not exist");
			}
			Map<Integer, Integer> given = new HashMap<>();
			long total = 0;
			for (State.Room r : st.rooms.values()) {
				if (r.anchor == anchor && (c.num("ContributionType") != WEEK || r.beginTime > State.now() - 7 * 24 * 3600)) {
					for (Map.Entry<Integer, Integer> e : r.given.entrySet()) {
						given.merge(e.getKey(), e.getValue(), Integer::sum);
						total += e.getValue();
					}
				}
			}
			List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(given.entrySet());
			ranked.sort((a, b) -> b.getValue() - a.getValue());
			List<Object> out = new ArrayList<>();
			for (Map.Entry<Integer, Integer> e : ranked) {
				out.add(userRow(c, st.users.get(e.getKey()), e.getValue()));
			}
			Map<String, Object> rsp = page(c, "ContributionList", out);
			rsp.put("TotalCount", total);
			return rsp;
		});

		// Type 1 none yet, 2 waiting, 3 approved, 4 refused (Reason); an application is reviewed when next asked.
		s.onUser("/account/anchorsubmitaudit", c -> {
			Map<String, Object> a = BackendServer.GSON.fromJson(c.body, Map.class);
			a.put("Type", 2);
			st.audits.put(c.user.openId, a);
			return null;
		});

		s.onUser("/account/anchorqueryauditstat", c -> {
			Map<String, Object> a = st.audits.get(c.user.openId);
			if (c.user.anchor) {
				return map("Type", 3, "Reason", "");
			}
			if (a == null) {
				return map("Type", 1, "Reason", "");
			}
			if ((Integer) a.get("Type") == 2) {
				String reason = review(st, c, a);
				a.put("Type", reason.isEmpty() ? 3 : 4);
				a.put("Reason", reason);
				c.user.anchor = reason.isEmpty();
			}
			return map("Type", a.get("Type"), "Reason", a.get("Reason"));
		});
	}

	/** Why an application is incomplete, or "" when it is complete. */
	private static String review(State st, Call c, Map<String, Object> a) {
		List<String> missing = new ArrayList<>();
		if (blank(a.get("TureName"))) {
			missing.add("姓名");
		}
		if (blank(a.get("AnchorQQ"))) {
			missing.add("QQ号");
		}
		if (a.get("Phone") == null || !String.valueOf(a.get("Phone")).matches("1\\d{10}")) {
			missing.add("手机号");
		}
		if (a.get("AnchorIDCard") == null || !String.valueOf(a.get("AnchorIDCard")).matches("\\d{17}[\\dXx]")) {
			missing.add("身份证号");
		}
		String prefix = c.abs("/" + Universal.BUCKET + "/");
		String url = a.get("Url") == null ? "" : String.valueOf(a.get("Url"));
		if (!url.startsWith(prefix) || st.files.get(url.substring(prefix.length())) == null) {
			missing.add("身份证照片");
		}
		return missing.isEmpty() ? "" : "资料不完整：" + String.join("、", missing);
	}

	private static boolean blank(Object o) {
		return o == null || String.valueOf(o).trim().isEmpty();
	}

	/** One page of rows from QueryStartPos, QueryNumber long, under key; NextNumber -1 on the last page. */
	private static Map<String, Object> page(Call c, String key, List<Object> rows) {
		int from = Math.min(Math.max(c.num("QueryStartPos"), 0), rows.size());
		int to = Math.min(from + Math.max(c.num("QueryNumber"), 0), rows.size());
		return map(key, new ArrayList<>(rows.subList(from, to)), "NextNumber", to < rows.size() ? to : -1);
	}

	/** A user as the relation and contribution lists show one. */
	private static Map<String, Object> userRow(Call c, State.User u, int charm) {
		return map("OpenId", u.openId, "Name", u.name, "Url", u.url, "SexType", u.sex, "Level", u.level,
				"RelationValue", c.user.follows.contains(u.openId), "UserDesc", u.sign, "CharmValue", charm);
	}

	/** A gift with a plain square picture of its colour in the upload store. */
	private static void addGift(State st, int id, String name, int price, int continuous, int rgb) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", png);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String key = "gift/" + id + ".png";
		st.files.put(key, png.toByteArray());
		st.fileTypes.put(key, "image/png");
		st.gifts.add(map("GiftId", id, "GiftName", name, "GiftUrl", "/" + Universal.BUCKET + "/" + key,
				"IsContinueSend", continuous, "GiftAnimationType", 1, "ExpValue", price, "Version", 1,
				"GiftFictitiousPrice", price, "SortIndex", id));
	}
}
