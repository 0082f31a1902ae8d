// Stands in for the backend's /universal, /userstate, /feedback and /homepage endpoints, the upload store and its web pages.
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.BackendServer.Fail;

import static stubs.server.BackendServer.map;

final class Universal {
	/** Bucket name; uploads live at /BUCKET/ObjectKey on this server, which is also the Ks3Domain. */
	static final String BUCKET = "ddlive";

	private Universal() {
	}

	static void register(BackendServer s) {
		final State st = s.state;

		s.on("/universal/queryglobalconfiglist", c -> {
			List<Integer> wanted = new ArrayList<>();
			if (c.body.has("ConfigIdList") && c.body.get("ConfigIdList").isJsonArray()) {
				c.body.getAsJsonArray("ConfigIdList").forEach(e -> wanted.add(e.getAsInt()));
			}
			List<Object> list = new ArrayList<>();
			for (Map.Entry<Integer, Object> e : st.config.entrySet()) {
				if (!wanted.isEmpty() && !wanted.contains(e.getKey())) {
					continue;
				}
				Object v = e.getValue();
				list.add(v instanceof String ? map("ConfigType", e.getKey(), "ValueInt", 0, "ValueString", c.abs((String) v))
						: map("ConfigType", e.getKey(), "ValueInt", v, "ValueString", ""));
			}
			return map("GlobalConfigList", list);
		});

		s.on("/universal/querystartpagelist", c -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> p : st.startPages) {
				if (((Number) p.get("EndTime")).longValue() > State.now()) {
					Map<String, Object> out = map();
					out.putAll(p);
					out.put("ImageUrl", c.abs(String.valueOf(p.get("ImageUrl"))));
					list.add(out);
				}
			}
			return map("StartPageList", list);
		});

		s.onUser("/universal/queryuploadinfo", c -> {
			String key = "u" + c.num("UploadType") + "/" + c.user.openId + "/" + st.hex(8) + ".jpg";
			st.files.put(key, null);
			return map("BucketName", BUCKET, "ObjectKey", key, "Ks3Domain", c.host,
					"DownloadUrl", c.abs("/" + BUCKET + "/" + key));
		});

		// Signs the upload the storage client describes; the upload path checks it (see sign).
		s.onUser("/universal/getauthinfo", c -> map("Signature", sign(st, c.str("HttpMethod"), c.str("ContentMd5"),
				c.str("ContentType"), c.str("Date"), c.str("Headers"), c.str("Resource")), "Date", c.str("Date")));

		s.onUser("/userstate/reportuserstate", c -> {
			c.user.userState = c.num("UserState");
			c.user.stateRoomId = c.num("RoomId");
			c.user.lastBeat = System.currentTimeMillis();
			return null;
		});

		s.onUser("/feedback/createfeedback", c -> {
			st.feedback.add(withSender(c));
			return null;
		});

		s.onUser("/feedback/createreport", c -> {
			st.reports.add(withSender(c));
			return null;
		});

		s.onUser("/homepage/queryhomepageinfo", c -> {
			State.User u = c.num("OpenId") == 0 ? c.user : st.users.get(c.num("OpenId"));
			if (u == null) {
				throw new Fail(1030, "account does not exist");
			}
			return map("Url", u.url, "Name", u.name, "OpenId", u.openId, "Sign", u.sign, "Sex", u.sex,
					"Level", u.level, "FanNumber", Accounts.fans(st, u), "AccountBalance", u.diamonds,
					"CharmValue", u.charm, "ConcernedNum", u.follows.size(), "RoomId", u.roomId,
					"RoomState", u.roomState);
		});
	}

	/** Base64 HMAC-SHA1 with the server's secret over method, md5, type, date (one per line), headers + resource. */
	static String sign(State st, String method, String md5, String type, String date, String headers, String resource) {
		String toSign = method + "\n" + md5 + "\n" + type + "\n" + date + "\n" + headers + resource;
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(st.ks3Secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> withSender(BackendServer.Call c) {
		Map<String, Object> m = BackendServer.GSON.fromJson(c.body, Map.class);
		m.put("OpenId", c.user.openId);
		return m;
	}

	/** Uploads (PUT/POST to an issued key), downloads (GET) and the web pages; false if the path is an API path. */
	static boolean serveFile(BackendServer s, HttpExchange ex, String method, String path, byte[] in) throws IOException {
		State st = s.state;
		if (path.startsWith("/page/") && "GET".equals(method)) {
			String html;
			synchronized (st) {
				html = st.pages.get(path.substring(6));
			}
			if (html == null) {
				BackendServer.send(ex, 404, "text/plain", new byte[0]);
			} else {
				BackendServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
			return true;
		}
		if (!path.startsWith("/" + BUCKET + "/")) {
			return false;
		}
		String key = path.substring(BUCKET.length() + 2);
		synchronized (st) {
			if ("PUT".equals(method) || "POST".equals(method)) {
				// Only keys issued by queryuploadinfo, signed through getauthinfo: Authorization = the signature.
				Headers h = ex.getRequestHeaders();
				String type = h.getFirst("Content-Type") == null ? "" : h.getFirst("Content-Type");
				String acl = h.getFirst("x-kss-acl");
				String sig = sign(st, method, h.getFirst("Content-MD5") == null ? "" : h.getFirst("Content-MD5"), type,
						String.valueOf(h.getFirst("Date")), acl == null ? "" : "x-kss-acl:" + acl + "\n", path);
				if (!st.files.containsKey(key) || !sig.equals(h.getFirst("Authorization"))) {
					BackendServer.send(ex, 403, "text/plain", "key not issued or bad signature".getBytes(StandardCharsets.UTF_8));
					return true;
				}
				st.files.put(key, in);
				st.fileTypes.put(key, type.isEmpty() ? "application/octet-stream" : type);
				BackendServer.send(ex, 200, "text/plain", new byte[0]);
			} else {
				byte[] data = st.files.get(key);
				if (data == null) {
					BackendServer.send(ex, 404, "text/plain", new byte[0]);
				} else {
					BackendServer.send(ex, 200, st.fileTypes.getOrDefault(key, "application/octet-stream"), data);
				}
			}
		}
		return true;
	}
}
