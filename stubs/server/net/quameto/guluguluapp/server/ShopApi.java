/*
 * Builds one in-memory shop at registration, seeding its catalogue and drawing the catalogue's
 * pictures into the store's file map, then registers the membership, order, privilege, sticker,
 * public-media and open-platform endpoints on it. Membership grade rises only by binding a phone,
 * which sets grade 2, or by passing identity, which sets grade 3; each change is added to the
 * user's history. Orders are stored with a computed amount, but every order query answers unpaid.
 * A sticker pack counts as owned when its price for the user's grade is zero, and its zip is built
 * on the first download. The OAuth endpoint accepts only the password grant and keeps each token
 * it issues in the shop.
 */
package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.fail;
import static net.quameto.guluguluapp.server.BackendServer.obj;
import static net.quameto.guluguluapp.server.BackendServer.ok;
import static net.quameto.guluguluapp.server.Social.contains;
import static net.quameto.guluguluapp.server.Social.csv;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.quameto.guluguluapp.server.BackendServer.Req;
import net.quameto.guluguluapp.server.Social.Circle;
import net.quameto.guluguluapp.server.Social.Post;
import net.quameto.guluguluapp.server.Social.Topic;
import net.quameto.guluguluapp.server.Store.SmsCode;
import net.quameto.guluguluapp.server.Store.User;

/**
 * Membership, billing and privilege cards (orders are created and stay unpaid: the payment
 * stand-in never pays, so what a purchase would unlock stays locked), sticker packs, the
 * "network" pictures and videos (from what users posted in public circles), and the open
 * platform's games and OAuth token.
 */
class ShopApi {

	static final String BIND_SMS_TEXT = "您在“咕噜”app绑定手机的验证码是：%s。【咕噜APP】";

	/** An order as billing-createOrder made it; never paid here. */
	static class Order {
		final String no, userId;
		final int type;
		final String objectId, friends, circleId;
		final double amount;
		final long time;

		Order(String no, String userId, int type, String objectId, String friends, String circleId, double amount, long time) {
			this.no = no;
			this.userId = userId;
			this.type = type;
			this.objectId = objectId;
			this.friends = friends;
			this.circleId = circleId;
			this.amount = amount;
			this.time = time;
		}
	}

	/** The shop's catalogue (seeded, small) and the orders. */
	static class Shop {
		final Map<String, JsonObject> packages = new LinkedHashMap<>();   // member packages by id {id, name, monthly, price, number, fee, validMonth}
		final Map<String, JsonObject> privileges = new LinkedHashMap<>(); // privilege cards by code
		final Map<String, JsonObject> faces = new LinkedHashMap<>();      // sticker packs by id
		final Map<String, JsonObject> games = new LinkedHashMap<>();      // open-platform games by id
		final Map<String, Order> orders = new LinkedHashMap<>();
		final Map<String, List<String>> ownedFaces = new LinkedHashMap<>(); // user -> free packs taken
		final Map<String, List<JsonObject>> memberHistory = new LinkedHashMap<>();
		final Map<String, JsonObject> oauthTokens = new LinkedHashMap<>();
		long seedTime = System.currentTimeMillis();
	}

	static void register(BackendServer s) {
		Store st = s.store;
		Social so = st.social;
		Shop shop = new Shop();
		seed(shop);
		try {
			drawCatalogue(st, shop);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// ---- membership ----
		s.auth("billing-getMemberCenter", r -> memberCenter(r.user));
		s.auth("billing-getVerifyCode", r -> sendBindCode(st, r));
		s.auth("billing-growOrdinaryMember", r -> {
			JsonObject bad = checkCode(st, r);
			if (bad != null) {
				return bad;
			}
			User other = st.byMobile(r.get("mobileNo"));
			if (other != null && other != r.user) {
				return fail(0, "该手机号码已绑定其他帐号");
			}
			r.user.mobile = r.get("mobileNo");
			st.smsCodes.remove(r.get("mobileNo"));
			if (r.user.memberGrade < 2) {
				setGrade(shop, r.user, 2, "绑定手机，成为注册会员");
			}
			return levels(r.user);
		});
		s.auth("billing-verifyIdentity", r -> {
			// the four conditions the app lists, in its order: 20 friends, 1 private circle joined, 2 shares, 20 impressions given
			User u = r.user;
			int impressions = 0;
			for (Social.Person p : so.people.values()) {
				impressions += p.impressions.getOrDefault(u.id, Map.of()).size();
			}
			int[] have = { u.friends.size(), CircleApi.count(so, u.id, c -> c.circleType == Social.PRIVATE && c.isMember(u.id)),
					(int) so.person(u.id).scoreRecords.stream().filter(x -> "分享到第三方平台".equals(x.get("description").getAsString())).count(), impressions };
			int[] need = { 20, 1, 2, 20 };
			List<JsonObject> tips = new ArrayList<>();
			int pass = 1;
			for (int i = 0; i < need.length; i++) {
				int met = have[i] >= need[i] ? 1 : 0;
				pass &= met;
				tips.add(obj("content", Math.min(have[i], need[i]) + "/" + need[i], "flag", met));
			}
			return ok("passFlag", pass, "tipword", tips);
		});
		s.auth("billing-passIdentity", r -> {
			User u = r.user;
			if (u.memberGrade < 2 || u.mobile == null) {
				return fail(0, "请先绑定手机号码");
			}
			if (u.memberGrade >= 3) {
				return fail(0, "你已经通过身份认证");
			}
			if (!r.has("birthday")) {
				return fail(0, "请填写生日");
			}
			u.birthday = r.get("birthday");
			u.gender = r.num("gender", u.gender);
			setGrade(shop, u, 3, "通过身份认证，成为高级会员");
			return ok("data", String.valueOf(u.memberGrade));
		});
		s.auth("billing-getMemberHistory", r -> ok("data", Social.page(shop.memberHistory.getOrDefault(r.user.id, List.of()), r, 20)));
		s.auth("billing-initHonourInterface", r -> ok("remainingNumber", 0, "expireTime", null));
		s.auth("billing-distributionFriends", r -> fail(0, "你没有可以分配的团购名额"));
		// ---- packages and orders ----
		s.auth("billing-initPackage", r -> {
			double min = Double.MAX_VALUE;
			int group = 0;
			for (JsonObject p : shop.packages.values()) {
				min = Math.min(min, p.get("price").getAsDouble());
				group = Math.max(group, p.get("number").getAsInt());
			}
			return ok("maxCreateTime", shop.seedTime, "minDiscount", String.valueOf(min), "minGroup", String.valueOf(group),
					"specialType", r.lng("createTime", 0) < shop.seedTime ? 1 : 0);
		});
		s.auth("billing-initPackageDiscount", r -> {
			List<JsonObject> out = new ArrayList<>();
			double stand = 0;
			for (JsonObject p : shop.packages.values()) {
				if (p.get("number").getAsInt() == 1) {
					JsonObject o = p.deepCopy(); // SetmealPreferential reads the id as packageId and the months as validMonth
					o.addProperty("packageId", p.get("id").getAsString());
					o.addProperty("validMonth", p.get("monthly").getAsInt());
					out.add(o);
					stand = Math.max(stand, p.get("price").getAsDouble() / Math.max(1, p.get("monthly").getAsInt()));
				}
			}
			return ok("standprice", String.valueOf(stand), "data", out);
		});
		s.auth("billing-initGroupPackage", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject p : shop.packages.values()) {
				if (p.get("number").getAsInt() > 1) {
					if (out.isEmpty()) { // the list's header row: one person's package of the same months
						shop.packages.values().stream().filter(q -> q.get("number").getAsInt() == 1 && q.get("monthly").equals(p.get("monthly")))
								.findFirst().ifPresent(out::add);
					}
					out.add(p);
				}
			}
			return ok("data", out);
		});
		s.auth("billing-initSpecialPackage", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject p : shop.packages.values()) {
				out.add(obj("id", p.get("id").getAsString(), "fee", p.get("price").getAsDouble(), "validMonth", p.get("monthly").getAsInt(),
						"posterUrl", p.get("posterUrl").getAsString()));
			}
			return ok("items", out, "maxCreateTime", shop.seedTime);
		});
		s.auth("billing-getPackageDiscount", r -> {
			JsonObject p = shop.packages.get(r.get("packageId"));
			if (p == null) {
				return fail(0, "该套餐不存在");
			}
			int n = 1 + csv(r.get("friends")).size();
			double price = p.get("price").getAsDouble() * n * (n >= 5 ? 0.8 : n >= 3 ? 0.9 : 1.0);
			return ok("id", p.get("id").getAsString(), "packageId", p.get("id").getAsString(), "price", Math.round(price * 100) / 100.0);
		});
		s.auth("billing-freeReceivePackage", r -> {
			JsonObject p = shop.packages.get(r.get("id"));
			return p == null ? fail(0, "该套餐不存在") : fail(0, "该套餐需要购买");
		});
		s.auth("billing-createOrder", r -> createOrder(so, shop, r));
		s.auth("billing-submitOrderByAndroid", r -> {
			Order o = shop.orders.get(r.get("orderNo"));
			if (o == null || !o.userId.equals(r.user.id)) {
				return fail(0, "订单不存在");
			}
			return fail(0, "订单未支付", "data", o.no); // the payment stand-in never pays
		});
		s.auth("billing-getDynamicRecordByOrder", r -> {
			Order o = shop.orders.get(r.get("orderNo"));
			return o == null ? fail(0, "订单不存在") : fail(0, "订单未支付");
		});
		s.auth("billing-getMemberDynamicRecord", r -> {
			Order o = shop.orders.get(r.get("id"));
			return o == null ? fail(0, "订单不存在") : fail(0, "订单未支付");
		});
		s.auth("billing-getPurchase", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (Order o : shop.orders.values()) {
				if (o.userId.equals(r.user.id)) {
					out.add(obj("id", o.no, "type", o.type, "amount", o.amount, "score", 0, "description", "订单未支付", "objectName", orderName(so, shop, o),
							"circleId", o.circleId, "createTime", Social.fmt(o.time), "bigintTime", o.time));
				}
			}
			return ok("data", Social.pageByTime(out, r, x -> x.get("bigintTime").getAsLong(), 20));
		});
		s.auth("billing-shareThirdPart", r -> {
			so.award(r.user.id, "share", 2, "分享到第三方平台", r.get("objectId"));
			return ok();
		});
		// ---- privilege cards: none can be bought here, so nobody holds one ----
		s.auth("privilege-initPrivilegeList", r -> ok("data", new ArrayList<>(shop.privileges.values())));
		s.auth("privilege-initMyPrivilegeDetail", r -> ok("data", new ArrayList<>()));
		s.auth("privilege-initPrivilegeByCode", r -> {
			JsonObject p = shop.privileges.get(r.get("code"));
			return p == null ? fail(0, "该特权不存在") : ok("data", obj("data", p));
		});
		s.auth("privilege-countPrivilegeByCode", r -> {
			JsonObject p = shop.privileges.get(r.get("code"));
			if (p == null) {
				return fail(0, "该特权不存在");
			}
			return ok("name", p.get("name").getAsString(), "price", p.get("price").getAsDouble(), "total", 0, "ognUrl", p.get("ognUrl").getAsString(),
					"description", p.get("description").getAsString());
		});
		s.auth("privilege-getMyPrivilegeByCode", r -> {
			JsonObject p = shop.privileges.get(r.get("code"));
			return p == null ? fail(0, "该特权不存在") : ok("items", new ArrayList<>(), "privilege", p);
		});
		s.auth("privilege-usePrivilege", r -> fail(-367, "你没有可用的特权卡"));
		s.auth("privilege-getEffectivePrivilege", r -> {
			JsonObject sum = CircleApi.summary(so, r.user);
			List<JsonObject> items = new ArrayList<>();
			String[][] rows = { { "PC001", "joinPrivateNCTCount", "joinPrivateNCCount", "可加入的私密圈" },
					{ "PC003", "createPrivateCTCount", "createPrivateCCount", "可创建的私密圈" },
					{ "PC004", "managePrivateNCTCount", "managePrivateNCCount", "可管理的私密圈" } };
			for (String[] row : rows) {
				JsonObject p = shop.privileges.get(row[0]);
				items.add(obj("type", PrivilegeType(row[0]), "code", row[0], "total", sum.get(row[1]).getAsInt(), "now", String.valueOf(sum.get(row[2]).getAsInt()),
						"explain", row[3], "thmUrl", p == null ? null : p.get("thmUrl").getAsString()));
			}
			return ok("items", items, "total", 0); // the privilege cards the user holds
		});
		// ---- sticker packs ----
		s.auth("imageExpression-getImageExpressionPackageList", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject f : shop.faces.values()) {
				out.add(faceItem(shop, f, r.user));
			}
			return ok("data", Social.page(out, r, 20));
		});
		s.auth("imageExpression-getCarouselImageExpressionPackageList", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject f : shop.faces.values()) {
				out.add(obj("id", f.get("id").getAsString(), "carouselPosterUrl", f.get("posterUrl").getAsString()));
			}
			return ok("data", out);
		});
		s.auth("imageExpression-getImageExpressionPackageDetail", r -> {
			JsonObject f = shop.faces.get(r.get("packageId"));
			if (f == null) {
				return fail(0, "该表情包不存在");
			}
			JsonObject o = faceItem(shop, f, r.user);
			for (String k : new String[] { "posterUrl", "authorName", "authorPortraitUrl", "authorDescription", "description", "copyright", "limitType" }) {
				o.add(k, f.get(k));
			}
			o.addProperty("useLimit", f.get("useLimit").getAsInt());
			o.add("imageExpressionList", f.get("faces"));
			return Social.mergeInto(ok(), o);
		});
		s.auth("imageExpression-getImageExpressionPackageUrl", r -> {
			JsonObject f = shop.faces.get(r.get("packageId"));
			if (f == null) {
				return fail(0, "该表情包不存在");
			}
			if (!owns(shop, f, r.user)) {
				return fail(-9000, "购买后才能下载该表情包");
			}
			shop.ownedFaces.computeIfAbsent(r.user.id, k -> new ArrayList<>());
			if (!shop.ownedFaces.get(r.user.id).contains(f.get("id").getAsString())) {
				shop.ownedFaces.get(r.user.id).add(f.get("id").getAsString());
			}
			return ok("packageUrl", ensureFacePackage(st, f));
		});
		s.auth("imageExpression-getUserOwnedPackageList", r -> {
			List<JsonObject> out = new ArrayList<>();
			List<String> mine = shop.ownedFaces.getOrDefault(r.user.id, List.of());
			List<String> downloaded = csv(r.get("downloadIds"));
			for (JsonObject f : shop.faces.values()) {
				String id = f.get("id").getAsString();
				if (mine.contains(id) && !downloaded.contains(id)) { // the phone lists the downloaded ones itself
					out.add(faceItem(shop, f, r.user));
				}
			}
			return ok("data", Social.page(out, r, 20));
		});
		s.auth("imageExpression-getPackagePrice", r -> {
			JsonObject f = shop.faces.get(r.get("packageId"));
			if (f == null) {
				return fail(0, "该表情包不存在");
			}
			return ok("id", f.get("id").getAsString(), "name", f.get("name").getAsString(), "isOwned", owns(shop, f, r.user) ? 1 : 0,
					"normalPrice", f.get("normalPrice").getAsDouble(), "honorPrice", f.get("honorPrice").getAsDouble(), "useLimit", f.get("useLimit").getAsInt());
		});
		s.auth("expression-getFriends", r -> {
			JsonObject f = shop.faces.get(r.get("packageId"));
			List<JsonObject> out = new ArrayList<>();
			for (String id : r.user.friends) {
				JsonObject o = so.userItem(id, r.user.id);
				o.addProperty("canBuy", f != null && !owns(shop, f, so.user(id)) ? 1 : 0);
				out.add(o);
			}
			return ok("data", out);
		});
		s.auth("expression-getConcerns", r -> {
			JsonObject f = shop.faces.get(r.get("packageId"));
			List<JsonObject> out = new ArrayList<>();
			for (String id : so.person(r.user.id).follows.keySet()) {
				JsonObject o = so.userItem(id, r.user.id);
				o.addProperty("canBuy", f != null && !owns(shop, f, so.user(id)) ? 1 : 0);
				out.add(o);
			}
			return ok("data", Social.page(out, r, 20));
		});
		// ---- pictures and videos users posted in public circles ----
		s.auth("networkImage-findBaiduAlbumNewestList", r -> {
			String title = r.get("title");
			List<JsonObject> photos = new ArrayList<>();
			for (Post p : publicPosts(so)) {
				if (contains(p.text, title)) {
					photos.addAll(pictures(p));
				}
			}
			List<JsonObject> page = Social.page(photos, r, 30);
			List<JsonObject> cats = new ArrayList<>();
			for (JsonObject c : so.categories) {
				cats.add(obj("code", c.get("id").getAsString(), "name", c.get("name").getAsString()));
			}
			return ok("categories", cats, "images", obj("photoes", page, "currentPage", r.num("currentPage", 1),
					"lastInvokeTime", String.valueOf(System.currentTimeMillis()), "platform", r.get("platform")));
		});
		s.auth("networkImage-findBaiduAlbumByTitle", r -> {
			String title = r.get("title"), category = r.get("category");
			List<JsonObject> albums = new ArrayList<>();
			for (Circle c : so.circles.values()) {
				if (c.status == Social.CLOSED || c.circleType != Social.PUBLIC || !(contains(c.name, title) || contains(c.description, title))) {
					continue;
				}
				if (category != null && !category.isEmpty() && !category.equals(c.categoryId) && !category.equals(so.topCategory(c.categoryId == null ? "" : c.categoryId))) {
					continue;
				}
				List<JsonObject> photos = new ArrayList<>();
				for (JsonObject a : CircleApi.album(so, c)) {
					if (a.get("type").getAsInt() == 0) {
						photos.add(photo(a.get("id").getAsString(), a.get("url").getAsString()));
					}
				}
				if (!photos.isEmpty()) {
					albums.add(obj("id", c.id, "name", c.name, "photoCount", photos.size(), "coverUrl", photos.get(0).get("allUrl").getAsString(), "data", photos));
				}
			}
			return ok("albums", Social.page(albums, r, 20));
		});
		s.auth("networkVideo-findVideoList", r -> {
			String title = r.get("title");
			List<JsonObject> items = new ArrayList<>();
			for (Post p : publicPosts(so)) {
				if (p.content != null && p.content.has("vdo") && contains(p.text, title)) {
					JsonObject v = p.content.getAsJsonObject("vdo");
					User u = so.user(p.userId);
					items.add(obj("playurl", v.get("url").getAsString(), "thumbpicurl", v.get("thm").getAsString(),
							"title", p.text.isEmpty() ? v.get("desc").getAsString() : p.text, "videoSource", u == null ? null : u.nickname,
							"peroid", v.get("dur").getAsString(), "createtime", p.createTime, "paycount", (long) p.supporters.size()));
				}
			}
			// the app pages by pageNo (its currentPage is always 20) and sends back the pageNo of the reply: the next page
			int pageNo = Math.max(1, r.num("pageNo", 1)), size = Math.max(1, r.num("pageSize", 20)), from = (pageNo - 1) * size;
			List<JsonObject> page = from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
			List<JsonObject> cats = new ArrayList<>();
			cats.add(obj("code", "all", "name", "全部"));
			return ok("items", page, "pageNo", pageNo + 1, "index", r.num("index", 0),
					"pageNumber", Math.max(1, (items.size() + 19) / 20), "category", cats);
		});
		s.auth("networkVideo-getRealPlayUrlByPageUrl", r -> {
			String url = r.get("url");
			for (Post p : so.posts.values()) {
				if (!p.deleted && p.content != null && p.content.has("vdo") && url != null && url.equals(p.content.getAsJsonObject("vdo").get("url").getAsString())) {
					return ok("data", url);
				}
			}
			return fail(0, "无法播放该视频");
		});
		// ---- the open platform ----
		s.open("2/game/getGameList", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject g : shop.games.values()) {
				JsonObject o = g.deepCopy();
				o.remove("clientSecret");
				out.add(o);
			}
			return ok("data", Social.page(out, r, 20));
		});
		s.open("2/game/getCarouselImages", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject g : shop.games.values()) {
				if (g.has("carouselPosterUrl")) {
					out.add(g);
				}
			}
			return ok("data", out);
		});
		s.open("2/game/getGameImagesByGid", r -> {
			JsonObject g = shop.games.get(r.get("gid") != null ? r.get("gid") : r.get("type"));
			if (g == null && !shop.games.isEmpty()) {
				g = shop.games.values().iterator().next();
			}
			if (g == null) {
				return fail(0, "该游戏不存在");
			}
			return ok("description", g.get("description").getAsString(), "message", g.get("message").getAsString(), "gameImages", g.get("images"));
		});
		s.open("2/game/getFriendRankByGid", r -> ok("playCount", 0, "friendRankList", new ArrayList<>()));
		s.open("2/game/getGameDetailsByClientId", r -> {
			JsonObject g = game(shop, r.get("client_id"));
			return g == null ? fail(0, "应用不存在") : ok("name", g.get("name").getAsString(), "logo", g.get("logo").getAsString());
		});
		s.open("oauth/token", r -> {
			JsonObject g = game(shop, r.get("client_id"));
			if (g == null || !g.get("clientSecret").getAsString().equals(r.get("client_secret"))) {
				return fail(0, "invalid_client");
			}
			if (!"password".equals(r.get("grant_type"))) {
				return fail(0, "unsupported_grant_type");
			}
			User u = st.byAccountMd5(r.get("username"));
			if (u == null || !r.has("password") || !r.get("password").equals(u.password)) {
				return fail(0, "帐号或密码错误");
			}
			String token = st.hex(16), refresh = st.hex(16);
			shop.oauthTokens.put(token, obj("userId", u.id, "clientId", r.get("client_id"), "scope", r.get("scope"), "time", System.currentTimeMillis()));
			return ok("access_token", token, "token_type", "bearer", "expires_in", 7 * 86_400, "refresh_token", refresh, "scope", r.get("scope"));
		});
	}

	static int PrivilegeType(String code) {
		return Integer.parseInt(code.substring(2)) % 100;
	}

	// ---- catalogue ----

	static void seed(Shop shop) {
		Object[][] packages = { { "honour_1", "荣誉会员1个月", 1, 10.0, 1 }, { "honour_3", "荣誉会员3个月", 3, 28.0, 1 }, { "honour_12", "荣誉会员12个月", 12, 98.0, 1 },
				{ "group_5", "荣誉会员团购（5人）", 12, 400.0, 5 } };
		for (Object[] p : packages) {
			shop.packages.put((String) p[0], obj("id", p[0], "name", p[1], "monthly", String.valueOf(p[2]), "price", p[3], "number", p[4],
					"posterUrl", "group1/M00/sys/special_" + p[0] + ".png"));
		}
		String[][] cards = { { "PC001", "私密圈入场卡", "多加入一个私密圈" }, { "PC002", "私密圈关注卡", "多关注一个私密圈" },
				{ "PC003", "私密圈创建卡", "多创建一个私密圈" }, { "PC004", "私密圈管理卡", "多管理一个私密圈" }, { "PC005", "聊天室升级卡", "聊天室人数上限提高" },
				{ "PC006", "私密圈升级卡", "私密圈人数上限提高" }, { "PC007", "私密圈改名卡", "修改私密圈的名称" }, { "PC008", "私密圈解散卡", "解散私密圈" },
				{ "PC999", "聊天室卡", "多创建一个聊天室" } };
		int i = 1;
		for (String[] c : cards) {
			shop.privileges.put(c[0], obj("id", c[0], "code", c[0], "type", i++, "name", c[1], "description", c[2], "introduction", c[2],
					"thmUrl", "group1/M00/sys/card_" + c[0] + ".png", "ognUrl", "group1/M00/sys/card_" + c[0] + ".png", "total", 0, "valid", 30,
					"price", 6.0, "toast", "购买后" + c[2]));
		}
		shop.faces.put("face_basic", obj("id", "face_basic", "name", "咕噜小表情", "normalPrice", 0.0, "honorPrice", 0.0, "useLimit", 0, "isGif", 0,
				"posterUrl", "group1/M00/sys/face_basic_poster.png", "portraitUrl", "group1/M00/sys/face_basic_0.png", "authorName", "咕噜",
				"authorPortraitUrl", "group1/M00/sys/face_basic_0.png", "authorDescription", "咕噜官方", "description", "免费的基础表情",
				"copyright", "咕噜", "limitType", "0", "version", 1, "words", "开心,难过,生气,惊讶,加油,晚安"));
		shop.faces.put("face_honor", obj("id", "face_honor", "name", "咕噜荣誉表情", "normalPrice", 6.0, "honorPrice", 3.0, "useLimit", 0, "isGif", 0,
				"posterUrl", "group1/M00/sys/face_honor_poster.png", "portraitUrl", "group1/M00/sys/face_honor_0.png", "authorName", "咕噜",
				"authorPortraitUrl", "group1/M00/sys/face_honor_0.png", "authorDescription", "咕噜官方", "description", "荣誉会员专属表情",
				"copyright", "咕噜", "limitType", "1", "version", 1, "words", "点赞,鼓掌,干杯,比心"));
		for (JsonObject f : shop.faces.values()) {
			JsonArray faces = new JsonArray();
			int n = 0;
			for (String w : f.get("words").getAsString().split(",")) {
				String url = "group1/M00/sys/" + f.get("id").getAsString() + "_" + n + ".png";
				faces.add(obj("id", f.get("id").getAsString() + "_" + n, "name", w, "faceUrl", url, "gifUrl", url));
				n++;
			}
			f.add("faces", faces);
		}
		JsonArray images = new JsonArray();
		images.add(obj("imgUrl", "group1/M00/sys/game_bubble_shot.png"));
		shop.games.put("game_bubble", obj("id", "game_bubble", "clientId", "gulu_bubble", "clientSecret", "gulu_bubble_secret", "name", "咕噜泡泡",
				"logo", "group1/M00/sys/game_bubble_logo.png", "description", "把同色的泡泡连在一起消除。", "detail", "休闲消除游戏",
				"developer", "咕噜", "message", "和好友比比谁的分数高", "packageName", "net.quameto.guluguluapp", "version", 1, "buildNummer", 1,
				"updateTime", "2014-01-01", "state", 1, "isNew", 0, "images", images));
	}

	/** The catalogue's pictures (card, game, pack and special offer images), drawn once as stored files. */
	static void drawCatalogue(Store st, Shop shop) throws IOException {
		int n = 0;
		for (JsonObject c : shop.privileges.values()) {
			st.files.put(c.get("thmUrl").getAsString(), drawFace(c.get("name").getAsString().substring(0, 2), n++));
		}
		for (JsonObject g : shop.games.values()) {
			st.files.put(g.get("logo").getAsString(), drawFace(g.get("name").getAsString().substring(0, 2), n++));
			for (JsonElement e : g.getAsJsonArray("images")) {
				st.files.put(e.getAsJsonObject().get("imgUrl").getAsString(), drawFace(g.get("name").getAsString(), n++));
			}
		}
		for (JsonObject f : shop.faces.values()) {
			st.files.put(f.get("portraitUrl").getAsString(), drawFace(f.get("name").getAsString().substring(0, 2), n));
			st.files.put(f.get("posterUrl").getAsString(), drawFace(f.get("name").getAsString(), n++));
		}
		for (JsonObject p : shop.packages.values()) { // the special offer's poster: its months and price
			st.files.put(p.get("posterUrl").getAsString(), drawFace(p.get("monthly").getAsString() + " mo ¥" + Math.round(p.get("price").getAsDouble()), n++));
		}
	}

	static JsonObject game(Shop shop, String clientId) {
		for (JsonObject g : shop.games.values()) {
			if (g.get("clientId").getAsString().equals(clientId)) {
				return g;
			}
		}
		return null;
	}

	static boolean owns(Shop shop, JsonObject face, User u) {
		if (u == null) {
			return false;
		}
		double price = u.memberGrade >= 4 ? face.get("honorPrice").getAsDouble() : face.get("normalPrice").getAsDouble();
		return price <= 0 || shop.ownedFaces.getOrDefault(u.id, List.of()).contains(face.get("id").getAsString());
	}

	static JsonObject faceItem(Shop shop, JsonObject f, User u) {
		return obj("id", f.get("id").getAsString(), "name", f.get("name").getAsString(), "portraitUrl", f.get("portraitUrl").getAsString(),
				"normalPrice", f.get("normalPrice").getAsDouble(), "honorPrice", f.get("honorPrice").getAsDouble(), "isOwned", owns(shop, f, u) ? 1 : 0,
				"isGif", f.get("isGif").getAsInt(), "isNew", 0, "version", f.get("version").getAsInt(), "configName", "profile.txt",
				"dirName", f.get("id").getAsString(), "orderNum", 0);
	}

	/**
	 * The pack's pictures and its zip, drawn once and then served as stored files. The zip holds what the app's unpacking
	 * reads: the tab's icon.png, a png per face named by its id, and the config named by the list's configName, one line per
	 * face: big name, small name, description, gif URL.
	 */
	static String ensureFacePackage(Store st, JsonObject f) throws IOException {
		String id = f.get("id").getAsString(), zipPath = "group1/M00/sys/" + id + ".zip";
		if (st.files.containsKey(zipPath)) {
			return zipPath;
		}
		ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
			StringBuilder profile = new StringBuilder();
			int n = 0;
			for (JsonElement e : f.getAsJsonArray("faces")) {
				JsonObject face = e.getAsJsonObject();
				String faceId = face.get("id").getAsString();
				byte[] png = drawFace(face.get("name").getAsString(), n++);
				st.files.put(face.get("faceUrl").getAsString(), png);
				zip.putNextEntry(new ZipEntry(faceId + ".png"));
				zip.write(png);
				zip.closeEntry();
				profile.append(faceId).append(',').append(faceId).append(',').append(face.get("name").getAsString()).append(',')
						.append(face.get("gifUrl").getAsString()).append('\n');
			}
			zip.putNextEntry(new ZipEntry("icon.png"));
			zip.write(drawFace(f.get("name").getAsString(), 0));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("profile.txt"));
			zip.write(profile.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		st.files.put(zipPath, zipBytes.toByteArray());
		st.files.putIfAbsent(f.get("portraitUrl").getAsString(), drawFace(f.get("name").getAsString(), 0));
		st.files.putIfAbsent(f.get("posterUrl").getAsString(), drawFace(f.get("name").getAsString(), 3));
		return zipPath;
	}

	static byte[] drawFace(String text, int hue) throws IOException {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.getHSBColor(hue / 7f, 0.5f, 0.95f));
		g.fillOval(4, 4, 112, 112);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		int w = g.getFontMetrics().stringWidth(text);
		if (w > 104) { // a longer text is drawn smaller, to stay inside the circle
			g.setFont(g.getFont().deriveFont(22f * 104 / w));
			w = g.getFontMetrics().stringWidth(text);
		}
		if (g.getFont().canDisplayUpTo(text) == -1) {
			g.drawString(text, (120 - w) / 2, 68);
		}
		g.dispose();
		return FileApi.encode(img, "png");
	}

	// ---- membership helpers ----

	static JsonObject memberCenter(User u) {
		return ok("isOrdinaryMember", u.memberGrade >= 2 ? 1 : 0, "isIdentificationMember", u.memberGrade >= 3 ? 1 : 0,
				"isSeniorMember", u.memberGrade >= 4 ? 1 : 0, "buyStatus", 0, "memberGrade", u.memberGrade);
	}

	static void setGrade(Shop shop, User u, int grade, String why) {
		u.memberGrade = grade;
		java.util.Calendar c = java.util.Calendar.getInstance();
		shop.memberHistory.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, obj("year", String.valueOf(c.get(java.util.Calendar.YEAR)),
				"month", String.format("%02d-%02d", c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)),
				"hours", String.format("%02d:%02d", c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE)), "content", why));
	}

	/** AboutCircleWebItem: what each member level gives, with the user's level. */
	static JsonObject levels(User u) {
		return ok("content", "你现在是" + new String[] { "体验用户", "注册会员", "高级会员", "荣誉会员" }[Math.max(1, Math.min(4, u.memberGrade)) - 1],
				"ordinary", obj("grade", 2, "explain", new String[] { "绑定手机即可成为", "可加入更多圈子" }),
				"authentication", obj("grade", 3, "explain", new String[] { "通过身份认证即可成为", "可创建更多圈子和活动" }),
				"senior", obj("grade", 4, "explain", new String[] { "购买荣誉会员套餐成为", "享有全部特权" }));
	}

	/** A phone-binding code (type 2 bind, 1 change), as the SMS gateway would send it; the server logs it. */
	static JsonObject sendBindCode(Store st, Req r) {
		String mobile = r.get("mobileNo");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return fail(0, "请输入正确的手机号码");
		}
		User other = st.byMobile(mobile);
		if (other != null && other != r.user) {
			return fail(0, "该手机号码已绑定其他帐号");
		}
		long now = System.currentTimeMillis();
		SmsCode last = st.smsCodes.get(mobile);
		if (last != null && now - last.time < AccountApi.CODE_RESEND_MS) {
			return fail(-704, "验证码已发送，请稍后再试");
		}
		SmsCode c = new SmsCode(mobile, st.newSmsCode(), now);
		st.smsCodes.put(mobile, c);
		String text = String.format(BIND_SMS_TEXT, c.code);
		st.smsLog.add(mobile + ": " + text);
		BackendServer.log("SMS to " + mobile + ": " + text);
		return ok("data", "验证码已发送", "msg", "验证码已发送");
	}

	/** Null when the mobile's code is right and fresh; else the failure. */
	static JsonObject checkCode(Store st, Req r) {
		SmsCode c = r.has("mobileNo") ? st.smsCodes.get(r.get("mobileNo")) : null;
		if (c == null || !c.code.equals(r.get("verifyCode"))) {
			return fail(0, "验证码错误");
		}
		if (System.currentTimeMillis() - c.time > AccountApi.CODE_VALID_MS) {
			return fail(0, "验证码已过期，请重新获取");
		}
		return null;
	}

	/** An unpaid order, found by its objectId: a member package (the app's type 0/1), a fans number (4/5), a sticker pack (6/9) or a privilege card (7/8). */
	static JsonObject createOrder(Social so, Shop shop, Req r) {
		int type = r.num("type", 1);
		String objectId = r.has("objectId") ? r.get("objectId") : r.get("packageId");
		double amount;
		JsonObject pack = shop.packages.get(objectId), face = shop.faces.get(objectId), card = shop.privileges.get(objectId);
		JsonObject fansNo = type == 4 || type == 5 ? CircleApi.prettyNumber(so, objectId, r.user) : null;
		if (fansNo != null) {
			amount = fansNo.get("userPrice").getAsDouble();
		} else if (pack != null) {
			amount = pack.get("price").getAsDouble() * (1 + csv(r.get("friends")).size());
		} else if (face != null) {
			if (owns(shop, face, r.user)) {
				return fail(0, "你已经拥有该表情包");
			}
			amount = r.user.memberGrade >= 4 ? face.get("honorPrice").getAsDouble() : face.get("normalPrice").getAsDouble();
		} else if (card != null) {
			amount = card.get("price").getAsDouble();
		} else {
			return fail(0, "要购买的商品不存在");
		}
		Order o = new Order("NO" + System.currentTimeMillis() + so.newId(), r.user.id, type, objectId, r.get("friends"), r.get("circleId"), amount,
				System.currentTimeMillis());
		shop.orders.put(o.no, o);
		return ok("data", o.no);
	}

	static String orderName(Social so, Shop shop, Order o) {
		for (Map<String, JsonObject> m : List.of(shop.packages, shop.faces, shop.privileges)) {
			if (m.containsKey(o.objectId)) {
				return m.get(o.objectId).get("name").getAsString();
			}
		}
		return o.objectId;
	}

	/** Posts of open public circles, newest first. */
	static List<Post> publicPosts(Social so) {
		List<Post> out = new ArrayList<>();
		for (Topic t : so.topics.values()) {
			Circle c = so.circles.get(t.circleId);
			if (t.deleted || c == null || c.circleType != Social.PUBLIC || c.status == Social.CLOSED) {
				continue;
			}
			for (Post p : t.floors) {
				if (!p.deleted) {
					out.add(p);
				}
			}
		}
		out.sort(Comparator.comparingLong((Post p) -> -p.createTime));
		return out;
	}

	static List<JsonObject> pictures(Post p) {
		List<JsonObject> out = new ArrayList<>();
		if (p.content != null && p.content.has("pic")) {
			int i = 0;
			for (JsonElement e : p.content.getAsJsonArray("pic")) {
				JsonObject pic = e.getAsJsonObject();
				String url = pic.get("url").getAsString(), thm = pic.get("thm").getAsString();
				out.add(photo(p.id + "_" + i++, thm.isEmpty() ? url : url + "#" + thm));
			}
		}
		return out;
	}

	static JsonObject photo(String id, String all) {
		String[] parts = all.split("#");
		String origin = parts[0], thumb = parts.length > 1 ? parts[1] : parts[0];
		return obj("id", id, "allUrl", all, "originUrl", origin, "thumbUrl", thumb, "isUploaded", 1);
	}
}
