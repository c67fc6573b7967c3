/*
 * Registers the server-info endpoints on the given server and seeds the store, at registration,
 * with five sensitive words (time 0) and five FAQ entries. Host addresses are fixed names joined
 * to the configured ports. The update check offers the last published package only when its
 * innerVersion is above the caller's. Sensitive-word matching is a case-insensitive substring test
 * that reports the first hit. Background images are drawn on first request and then kept in the
 * store's file map. The HTML pages escape titles and stored text but not the fixed bodies.
 */
package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.obj;
import static net.quameto.guluguluapp.server.BackendServer.ok;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import net.quameto.guluguluapp.server.BackendServer.Req;
import net.quameto.guluguluapp.server.Store.User;

/** Server data: the server list, time, version check, sensitive words, help FAQ, system backgrounds, static pages. */
class ServerDataApi {

	static void register(BackendServer s) {
		Store st = s.store;
		for (String w : new String[] { "赌博", "毒品", "色情", "代开发票", "枪支" }) {
			st.sensitiveWords.put(w, 0L);
		}
		faq(st, 1, "怎样注册咕噜帐号？", "在登录页点“注册”，填写帐号和密码，再设置昵称、性别、城市和头像即可完成注册。");
		faq(st, 2, "忘记密码怎么办？", "在登录页点“忘记密码”。绑定了手机的帐号可用短信验证码重设密码，未绑定的帐号需填写注册时的昵称、性别和城市。");
		faq(st, 3, "什么是圈子？", "圈子是兴趣相同的人聚在一起的地方，可以在圈子里发话题、办活动、和圈友聊天。");
		faq(st, 4, "怎样创建活动？", "进入你加入的圈子，点“活动”再点“发起活动”，填写时间、地点和人数后发布。");
		faq(st, 5, "聊天消息收不到怎么办？", "请检查网络连接，并确认没有开启免打扰时段；重新打开应用会自动接收未读消息。");

		s.open("server-getServerIpAddress", r -> {
			String p = ":" + s.port;
			return ok("itfs_ip", "itfs.service.example" + p, "chat_ip", "chat.service.example" + p, "op_ip", "open.service.example" + p,
					"im_ip", "im.service.example:" + s.imPort, "group_mapping", "group1=itfs.service.example" + p,
					"block_size", 30, "thread_number", 3);
		});
		s.open("server-getSystemTime", r -> ok("systemCurrentTimeMillis", System.currentTimeMillis()));
		s.open("installPackage-check", r -> {
			int local = r.num("innerVersion", 0);
			if (st.latestApk != null && st.latestApk.get("innerVersion").getAsInt() > local) {
				JsonObject o = ok();
				st.latestApk.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
				return o;
			}
			return ok("innerVersion", local, "minVersion", 0); // no newer version
		});
		s.auth("chat-findSensitiveByLevelOne", r -> {
			long since = r.lng("createTime", -1);
			List<String> words = new ArrayList<>();
			for (Map.Entry<String, Long> e : st.sensitiveWords.entrySet()) {
				if (e.getValue() > since) {
					words.add(e.getKey());
				}
			}
			return ok("content", String.join(",", words), "createTime", System.currentTimeMillis());
		});
		BackendServer.Endpoint judge = r -> {
			String c = r.has("content") ? r.get("content").toLowerCase() : "";
			for (String w : st.sensitiveWords.keySet()) {
				if (c.contains(w.toLowerCase())) {
					return ok("data", 1, "msg", "内容包含敏感词“" + w + "”");
				}
			}
			return ok("data", 0);
		};
		s.auth("seneitive-judgeSensitive", judge);
		s.auth("seneitive-topicCanBeSend", judge);
		s.open("helpfqa-list", r -> {
			List<JsonObject> list = new ArrayList<>(st.faq);
			list.sort(Comparator.comparingInt(o -> o.get("sortNum").getAsInt()));
			return ok("data", list);
		});
		s.auth("server-getSystemImg", r -> ok("data", systemImages(st, r.num("type", 1), r.num("imageType", 1))));
		Pages.register(s);
	}

	static void faq(Store st, int sortNum, String title, String content) {
		st.faq.add(obj("title", title, "content", content, "sortNum", sortNum));
	}

	/** Offers a newer version of the app (stored as a file) to installPackage-check. */
	static void publishVersion(BackendServer s, String name, String version, int innerVersion, int minVersion, String description, byte[] apk) {
		synchronized (s.store) {
			String path = s.store.newFilePath() + ".apk";
			s.store.files.put(path, apk);
			s.store.latestApk = obj("name", name, "version", version, "description", description, "innerVersion", innerVersion,
					"minVersion", minVersion, "packageUrl", path, "packageSize", Math.max(1, apk.length / (1024 * 1024)),
					"onlineTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		}
	}

	/** The background pictures of a kind (type 1: chat, else zone cover), drawn once and then served as stored files. */
	static List<JsonObject> systemImages(Store st, int type, int imageType) throws IOException {
		int w = type == 1 ? (imageType == 2 ? 720 : 640) : 720, h = type == 1 ? (imageType == 2 ? 1280 : 960) : 400;
		List<JsonObject> list = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			String id = type + "_" + imageType + "_" + i, path = "group1/M00/sys/bg_" + id;
			if (!st.files.containsKey(path + ".png")) {
				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(i / 6f, 0.35f, 0.95f), w, h, Color.getHSBColor(i / 6f + 0.1f, 0.6f, 0.7f)));
				g.fillRect(0, 0, w, h);
				g.dispose();
				st.files.put(path + ".png", FileApi.encode(img, "png"));
				st.files.put(path + "_s.png", FileApi.encode(FileApi.scaled(img, w / 4, h / 4), "png"));
			}
			list.add(obj("id", id, "name", "背景" + (i + 1), "url", path + ".png", "urlThm", path + "_s.png",
					"packageName", "默认", "isRecommend", i == 0 ? 1 : 0));
		}
		return list;
	}

	/** The static-*.html pages the app opens in a WebView. */
	static class Pages {
		static void register(BackendServer s) {
			Store st = s.store;
			s.page("static-userAgreement.html", r -> page("咕噜用户协议",
					"<p>欢迎使用咕噜。注册和使用本服务即表示你同意本协议。</p>"
					+ "<p>1. 你应对帐号下的一切行为负责，妥善保管帐号和密码。</p>"
					+ "<p>2. 不得发布违法、色情、赌博、侵权或骚扰他人的内容；违反者的内容将被删除，帐号可被禁言或封禁。</p>"
					+ "<p>3. 你发布的内容归你所有，你授权咕噜在服务范围内展示和传播。</p>"
					+ "<p>4. 我们只在提供服务所需的范围内使用你的资料，不向第三方出售。</p>"));
			s.page("static-helpMain.html", r -> {
				String type = r.get("type");
				if ("createCircle".equals(type)) {
					return page("如何创建圈子", "<p>在“圈子”页点“创建圈子”，选择公开圈或私密圈，填写名称、简介和分类，上传头像和海报后提交。</p>"
							+ "<p>圈名不能与已有圈子重复；创建后你就是圈主，可以邀请好友加入。</p>");
				}
				if ("manageCircle".equals(type)) {
					return page("如何管理圈子", "<p>圈主和管理员可以审核入圈申请、设置精华和置顶、处理举报、禁言或移出成员。</p>"
							+ "<p>圈主可以任命管理员，也可以把圈子转让给其他成员。</p>");
				}
				StringBuilder b = new StringBuilder();
				for (JsonObject q : st.faq) {
					b.append("<h3>").append(esc(q.get("title").getAsString())).append("</h3><p>").append(esc(q.get("content").getAsString())).append("</p>");
				}
				return page("帮助", b.toString());
			});
			s.page("static-getScoreShare.html", r -> page("分享积分", "<p>把话题、活动分享给好友或分享到微博，每次可获得分享积分。</p>"));
			s.page("static-getScoreFate.html", r -> page("缘分积分", "<p>参加缘分测试、与新朋友互动可以获得缘分积分。</p>"));
			s.page("static-getScoreInterest.html", r -> page("兴趣积分", "<p>在感兴趣的圈子里发话题、回复和参加活动，可以获得兴趣积分。</p>"));
			s.page("static-getUserScore.html", r -> {
				User u = st.users.get(r.get("userId"));
				if (u == null) {
					return page("积分", "<p>没有这个用户。</p>");
				}
				StringBuilder b = new StringBuilder("<p>" + esc(u.nickname == null ? u.id : u.nickname) + " 的积分</p><table>");
				int total = 0;
				for (String[] k : new String[][] { { "exp", "经验" }, { "credit", "信誉" }, { "manage", "管理" }, { "share", "分享" }, { "fate", "缘分" }, { "interest", "兴趣" } }) {
					int v = u.score.getOrDefault(k[0], 0);
					total += v;
					b.append("<tr><td>").append(k[1]).append("</td><td>").append(v).append("</td></tr>");
				}
				return page("积分", b.append("<tr><td>合计</td><td>").append(total).append("</td></tr></table>").toString());
			});
			String[][] rules = {
					{ "InitiativeScoreExperience", "主动经验积分", "发话题、回复、参加活动等主动行为获得的经验积分。" },
					{ "PassiveScoreExperience", "被动经验积分", "你的内容被回复、被赞、被设为精华时获得的经验积分。" },
					{ "InitiativeScoreCredit", "主动信誉积分", "按时参加报名的活动、如实填写资料获得的信誉积分。" },
					{ "PassiveScoreCredit", "被动信誉积分", "活动组织者和成员对你的评分带来的信誉积分；被举报属实会扣分。" },
					{ "InitiativeScoreManage", "主动管理积分", "作为圈主或管理员处理申请、举报和内容获得的管理积分。" },
					{ "PassiveScoreManage", "被动管理积分", "你管理的圈子活跃度和排名上升带来的管理积分。" } };
			for (String[] rule : rules) {
				s.page("static-get" + rule[0] + ".html", r -> page(rule[1], "<p>" + rule[2] + "</p>"));
			}
			s.page("static-getJump.html", r -> {
				// the app's share link: base64 of "topicId=…", "topicpostId=…", "activitypostId=…", "sharepostId=…" or "huodongId=…"
				String target;
				try {
					target = new String(Base64.getMimeDecoder().decode(r.get("param").replace(' ', '+')), StandardCharsets.UTF_8);
				} catch (Exception e) {
					target = "";
				}
				return page("咕噜分享", target.isEmpty() ? "<p>链接无效。</p>" : "<p>在咕噜app中打开：" + esc(target) + "</p>");
			});
		}

		static String page(String title, String body) {
			return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
					+ esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
		}

		static String esc(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}
}
