// Stands in for the backend's profit, grade, recharge, invites and the rest of the my tab.
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.Fail;

import static stubs.server.BackendServer.map;

final class MyTab {
	/** The rate: CASH_PRICE fen buy DIAMOND_PRICE diamonds, which give CHARM_PRICE charm to the anchor they are given to. */
	static final int CASH_PRICE = 100, DIAMOND_PRICE = 10, CHARM_PRICE = 10;
	/** The diamond packages on sale; each costs what the rate says. */
	static final int[] PACKAGES = {60, 300, 980};
	/** The WeChat app id of the app (its manifest's WECHAT_APPID) and the merchant account it is paid to. */
	static final String WX_APP_ID = "wx-local-app", WX_PARTNER_ID = "1900000109";

	private MyTab() {
	}

	static void register(BackendServer s) {
		final State st = s.state;

		s.onUser("/financial/getrechargeinfo", c -> {
			List<Object> list = new ArrayList<>();
			for (int diamonds : PACKAGES) {
				list.add(map("DiamondAmount", diamonds, "DiamondPrice", fee(diamonds), "GoodsName", diamonds + "钻石"));
			}
			return map("CashPrice", CASH_PRICE, "DiamondPrice", DIAMOND_PRICE, "CharmPrice", CHARM_PRICE, "PriceList", list);
		});

		// An order for WeChat pay: only recharges of a package on sale, at its price.
		s.onUser("/financial/createtransaction", c -> {
			int diamonds = c.num("VirtualAmount");
			boolean onSale = false;
			for (int p : PACKAGES) {
				onSale |= p == diamonds;
			}
			if (c.num("TransactionType") != 1 || c.num("TradeWay") != 1 || !onSale || c.num("FeeAmount") != fee(diamonds)) {
				throw new Fail(501, "no such package or price");
			}
			String id = st.hex(12), prepayId = "wx" + st.hex(14);
			st.orders.put(id, map("OpenId", c.user.openId, "VirtualAmount", diamonds, "FeeAmount", fee(diamonds),
					"PrepayId", prepayId, "Paid", false, "Credited", false));
			return map("TransactionId", id, "AppId", WX_APP_ID, "PartnerId", WX_PARTNER_ID, "PrepayId", prepayId,
					"Package", "Sign=WXPay", "Noncestr", st.hex(16), "TimeStamp", String.valueOf(State.now()),
					"Sign", st.hex(16));
		});

		// "SUCCESS" only for a paid order, whose diamonds are credited once; "NOTPAY" otherwise.
		s.onUser("/financial/checktransactionstatus", c -> {
			Map<String, Object> order = st.orders.get(c.str("TransactionId"));
			if (order == null || !order.get("OpenId").equals(c.user.openId)) {
				throw new Fail(501, "no such transaction");
			}
			if (!Boolean.TRUE.equals(order.get("Paid"))) {
				return map("ResultInfo", "NOTPAY");
			}
			if (!Boolean.TRUE.equals(order.get("Credited"))) {
				order.put("Credited", true);
				c.user.diamonds += (Integer) order.get("VirtualAmount");
			}
			return map("ResultInfo", "SUCCESS");
		});

		s.onUser("/homepage/queryrankinfo", c -> map("Url", c.user.url, "Name", c.user.name, "OpenId", c.user.openId,
				"Level", c.user.level, "AnchorType", c.user.anchor ? 1 : 0, "ExperienceValue", c.user.experience,
				"CriticalValue", critical(c.user.level)));

		// The invite code is the open id; an invited friend names it as agent id when applying as anchor.
		s.onUser("/recommenderandagent/getinvitecodeinfo", c -> {
			int invited = 0;
			for (Map<String, Object> audit : st.audits.values()) {
				invited += agentId(audit) == c.user.openId ? 1 : 0;
			}
			return map("UserNum", invited, "InviteCode", c.user.openId,
					"InviteText", "好友申请主播时填写你的邀请码，你们都可获得钻石");
		});

		// The agent named in the user's anchor application; OpenId 0 for none.
		s.onUser("/recommenderandagent/queryuseragent", c -> {
			State.User agent = st.users.get(agentId(st.audits.get(c.user.openId)));
			return agent == null ? map("NickName", "", "OpenId", 0) : map("NickName", agent.name, "OpenId", agent.openId);
		});

		// No reviewer here: an avatar passes (3) as it is set; 1 while the user has none.
		s.onUser("/account/queryiconreviewstat", c -> map("ReviewStat", c.user.url.isEmpty() ? 1 : 3,
				"FutureUrl", c.user.url, "Reason", ""));

		s.onUser("/account/setusershopurl", c -> {
			String url = c.str("ShopUrl").trim();
			if (!url.isEmpty() && !url.matches("https?://\\S+")) {
				throw new Fail(501, "not a web address");
			}
			c.user.shopUrl = url;
			return null;
		});

		s.onUser("/account/queryshopurllist", c -> map("ShopUrlList",
				c.user.shopUrl.isEmpty() ? Collections.emptyList() : Collections.singletonList(c.user.shopUrl)));
	}

	/** The price in fen of a number of diamonds. */
	static int fee(int diamonds) {
		return diamonds * CASH_PRICE / DIAMOND_PRICE;
	}

	/** Experience needed to leave a level. */
	static int critical(int level) {
		return 100 * level * level;
	}

	private static int agentId(Map<String, Object> audit) {
		Object id = audit == null ? null : audit.get("AgentId");
		return id instanceof Number ? ((Number) id).intValue() : 0;
	}
}
