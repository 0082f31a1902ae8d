// Stands in for the backend's /account endpoints: codes, register, login, password recovery, third-party login, cookies, attributes.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.Fail;

import static stubs.server.BackendServer.map;

final class Accounts {
	private Accounts() {
	}

	static void register(BackendServer s) {
		final State st = s.state;

		s.on("/account/sendrecaptcha", c -> {
			String phone = c.str("Cellphone");
			int type = c.num("ReCaptchaType");
			if (phone.isEmpty()) {
				throw new Fail(1030, "no phone number");
			}
			if (type == 1 && st.byPhone.containsKey(phone)) {
				throw new Fail(1230, "phone already registered");
			}
			if (type == 2 && !st.byPhone.containsKey(phone)) {
				throw new Fail(1240, "phone not registered");
			}
			// Six random digits; the first may be 0.
			String code = String.format("%06d", st.random.nextInt(1000000));
			st.captchas.put(phone + "/" + type, new State.Captcha(code, System.currentTimeMillis() + st.captchaMillis));
			String sms = "verification code " + code + " (type " + type + ")";
			st.smsOutbox.put(phone, sms);
			System.out.println("[sms] to " + phone + ": " + sms);
			return null;
		});

		s.on("/account/userregister", c -> {
			String phone = c.str("Cellphone");
			if (st.byPhone.containsKey(phone)) {
				throw new Fail(1060, "user exists");
			}
			useCaptcha(st, phone, 1, c.str("ReCaptcha"));
			State.User u = st.newUser();
			u.phone = phone;
			u.password = c.str("Password");
			st.byPhone.put(phone, u);
			return login(st, u, u.accountStat());
		});

		s.on("/account/userlogin", c -> {
			State.User u = st.byPhone.get(c.str("Cellphone"));
			if (u == null) {
				throw new Fail(1030, "account does not exist");
			}
			if (!u.password.equals(c.str("Password"))) {
				throw new Fail(1040, "wrong password");
			}
			return login(st, u, u.accountStat());
		});

		s.on("/account/findpassword", c -> {
			String phone = c.str("Cellphone");
			State.User u = st.byPhone.get(phone);
			if (u == null) {
				throw new Fail(1030, "account does not exist");
			}
			useCaptcha(st, phone, 2, c.str("ReCaptcha"));
			u.password = c.str("Password");
			return login(st, u, u.accountStat());
		});

		s.on("/account/thirdpartylogin", c -> {
			String key = c.num("QuDaoId") + ":" + c.str("Uuid");
			State.User u = st.byThird.get(key);
			if (u != null) {
				return login(st, u, 1);
			}
			u = st.newUser();
			u.thirdKey = key;
			u.name = c.str("NickName");
			u.url = c.str("Url");
			u.sex = c.num("Sex");
			st.byThird.put(key, u);
			return login(st, u, 2);
		});

		// The cookie to check is in the body (and the header); a dead cookie gives AccountStat 0, not 1010.
		s.on("/account/querycookiestat", c -> {
			State.User u = st.byCookie(c.str("UserKey"));
			return map("AccountStat", u == null ? 0 : u.accountStat());
		});

		s.onUser("/account/userlogout", c -> {
			st.cookies.remove(c.cookie);
			return null;
		});

		s.onUser("/account/setuserattr", c -> {
			JsonElement list = c.body.get("UserAttrList");
			if (list != null && list.isJsonArray()) {
				for (JsonElement e : list.getAsJsonArray()) {
					setAttr(c.user, e.getAsJsonObject());
				}
			}
			return null;
		});

		s.onUser("/account/queryuserattr", c -> {
			List<Integer> ids = ints(c.body.get("OpenIdList"));
			List<Integer> attrs = ints(c.body.get("AttrIdList"));
			if (ids.isEmpty()) {
				ids.add(c.user.openId);
			}
			List<Object> out = new ArrayList<>();
			for (int id : ids) {
				State.User u = st.users.get(id);
				if (u == null) {
					continue;
				}
				List<Object> list = new ArrayList<>();
				for (int type : new int[]{1, 2, 3, 4, 5, 7, 8, 11, 12, 15, 16, 17}) {
					if (attrs.isEmpty() || attrs.contains(type)) {
						list.add(attr(st, u, type));
					}
				}
				out.add(map("OpenId", id, "UserAttrList", list));
			}
			return map("UserAttrList", out);
		});
	}

	/** Issues a cookie and answers with the login reply fields. */
	static Map<String, Object> login(State st, State.User u, int accountStat) {
		return map("AccountStat", accountStat, "UserKey", st.newCookie(u), "OpenId", u.openId, "Name", u.name,
				"Url", u.url, "Sex", u.sex, "Level", u.level);
	}

	private static void useCaptcha(State st, String phone, int type, String code) throws Fail {
		State.Captcha cap = st.captchas.get(phone + "/" + type);
		if (cap == null || !cap.code.equals(code)) {
			throw new Fail(1150, "wrong verification code");
		}
		if (cap.until < System.currentTimeMillis()) {
			st.captchas.remove(phone + "/" + type);
			throw new Fail(1160, "verification code expired");
		}
		st.captchas.remove(phone + "/" + type);
	}

	private static void setAttr(State.User u, JsonObject a) {
		int type = a.has("AttrType") ? a.get("AttrType").getAsInt() : 0;
		int vi = a.has("ValueInt") ? a.get("ValueInt").getAsInt() : 0;
		String vs = a.has("ValueString") && !a.get("ValueString").isJsonNull() ? a.get("ValueString").getAsString() : null;
		switch (type) {
			case 1:
				if (vs != null) {
					u.name = vs;
				}
				break;
			case 2:
				if (vs != null) {
					u.url = vs;
				}
				break;
			case 3:
				u.sex = vi;
				break;
			case 11:
				if (vs != null) {
					u.sign = vs;
				}
				break;
			default:
				u.attrs.put(type, vs != null && !vs.isEmpty() ? vs : (Object) vi);
		}
	}

	/** One attribute as {AttrType, ValueInt, ValueString}, numbered as the app's parser reads them. */
	private static Map<String, Object> attr(State st, State.User u, int type) {
		Object v;
		switch (type) {
			case 1: v = u.name; break;
			case 2: v = u.url; break;
			case 3: v = u.sex; break;
			case 4: v = u.anchor ? 1 : 0; break;
			case 5: v = u.roomId; break;
			case 7: v = u.follows.size(); break;
			case 8: v = fans(st, u); break;
			case 11: v = u.sign; break;
			case 12: v = u.level; break;
			case 15: v = u.diamonds; break;
			case 16: v = u.charm; break;
			default: v = u.experience; break;
		}
		return v instanceof String ? map("AttrType", type, "ValueInt", 0, "ValueString", v)
				: map("AttrType", type, "ValueInt", v, "ValueString", "");
	}

	static int fans(State st, State.User u) {
		int n = 0;
		for (State.User x : st.users.values()) {
			if (x.follows.contains(u.openId)) {
				n++;
			}
		}
		return n;
	}

	private static List<Integer> ints(JsonElement e) {
		List<Integer> out = new ArrayList<>();
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : (JsonArray) e) {
				out.add(x.getAsInt());
			}
		}
		return out;
	}
}
