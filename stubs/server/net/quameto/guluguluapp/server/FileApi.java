package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.fail;
import static net.quameto.guluguluapp.server.BackendServer.ok;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import net.quameto.guluguluapp.server.BackendServer.Req;

/** Uploads in blocks, joining them into stored files, and serving the stored files by GET. */
class FileApi {

	static final int THUMB = 230; // the app's thumbnail size

	static void register(BackendServer s) {
		Store st = s.store;
		s.auth("uploadFile", r -> uploadBlock(st, r));
		s.auth("getUnionFile", r -> union(st, r));
		s.auth("uploadLogFile", r -> {
			byte[] data = BackendServer.firstPart(r.body, r.contentType);
			if (data == null) {
				return fail(0, "上传失败");
			}
			String path = "group1/M00/log/" + r.user.id + "_" + System.currentTimeMillis() + ".log";
			st.files.put(path, data);
			st.logFiles.add(path + " version=" + r.get("version") + " phoneModel=" + r.get("phoneModel") + " ratio=" + r.get("ratio"));
			return ok();
		});
	}

	/** One block: {@code ?fileKey=&index=&size=}, its bytes in the multipart part. */
	static JsonObject uploadBlock(Store st, Req r) {
		byte[] data = BackendServer.firstPart(r.body, r.contentType);
		int index = r.num("index", -1);
		if (!r.has("fileKey") || index < 0 || data == null) {
			return fail(0, "参数不完整");
		}
		if (r.has("size") && r.num("size", -1) != data.length) {
			return fail(0, "文件块大小不符");
		}
		st.blocks.computeIfAbsent(r.get("fileKey"), k -> new TreeMap<>()).put(index, data);
		return ok();
	}

	/** Joins blocks 0..indexCount-1 into a file, with a thumbnail if asked; lists the blocks that never came. */
	static JsonObject union(Store st, Req r) throws IOException {
		String key = r.get("fileKey");
		if (key == null || key.isEmpty()) {
			return fail(0, "参数不完整");
		}
		JsonObject done = st.joined.get(key);
		if (done != null) {
			return done;
		}
		int count = r.num("indexCount", 0);
		Map<Integer, byte[]> got = st.blocks.getOrDefault(key, new TreeMap<>());
		List<Integer> missing = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			if (!got.containsKey(i)) {
				missing.add(i);
			}
		}
		if (count <= 0 || !missing.isEmpty()) {
			return fail(0, "文件上传不完整，请重试", "fileKey", key, "notExistIndex", missing);
		}
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (int i = 0; i < count; i++) {
			all.write(got.get(i));
		}
		byte[] data = all.toByteArray();
		String suffix = r.has("fileSuffix") ? r.get("fileSuffix").toLowerCase() : "dat";
		String url = st.newFilePath();
		st.files.put(url + "." + suffix, data);
		int w = r.num("width", 0), h = r.num("height", 0), original = 1;
		BufferedImage img = null;
		try {
			img = ImageIO.read(new ByteArrayInputStream(data));
		} catch (Exception e) {
			// not an image the JDK reads: stored as it came
		}
		if (img != null) {
			w = img.getWidth();
			h = img.getHeight();
			if (r.num("isUploadThm", 0) == 1 && (w > THUMB || h > THUMB)) {
				double scale = Math.min((double) THUMB / w, (double) THUMB / h);
				BufferedImage thumb = scaled(img, Math.max(1, (int) Math.round(w * scale)), Math.max(1, (int) Math.round(h * scale)));
				st.files.put(url + "_s." + suffix, encode(thumb, suffix));
				w = thumb.getWidth();
				h = thumb.getHeight();
				original = 0;
			}
		}
		st.blocks.remove(key);
		JsonObject reply = ok("fileKey", key, "url", url, "width", w, "height", h, "isOriginalUrl", original);
		st.joined.put(key, reply);
		return reply;
	}

	static BufferedImage scaled(BufferedImage img, int w, int h) {
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(img, 0, 0, w, h, null);
		g.dispose();
		return out;
	}

	static byte[] encode(BufferedImage img, String suffix) throws IOException {
		String format = suffix.equals("jpeg") || suffix.equals("jpg") ? "jpg" : suffix.equals("gif") || suffix.equals("bmp") ? suffix : "png";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	/** GET of a stored file at the path the upload reply named ({@code /group1/M00/...}); the app's {@code _sizeWxH} tail is ignored. */
	static void serveFile(BackendServer s, HttpExchange ex, String path) throws IOException {
		String p = path.startsWith("/") ? path.substring(1) : path;
		byte[] data;
		synchronized (s.store) {
			data = s.store.files.get(p);
			if (data == null) {
				data = s.store.files.get(p.replaceFirst("_size\\d+x\\d+$", ""));
			}
		}
		if (data == null) {
			BackendServer.send(ex, 404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes("UTF-8"));
			return;
		}
		BackendServer.send(ex, 200, contentType(p), data);
	}

	static String contentType(String p) {
		switch (p.substring(p.lastIndexOf('.') + 1).toLowerCase()) {
		case "jpg": case "jpeg": return "image/jpeg";
		case "png": return "image/png";
		case "gif": return "image/gif";
		case "bmp": return "image/bmp";
		case "amr": return "audio/amr";
		case "mp3": return "audio/mpeg";
		case "mp4": return "video/mp4";
		case "apk": return "application/vnd.android.package-archive";
		case "zip": return "application/zip";
		case "log": case "txt": return "text/plain;charset=UTF-8";
		default: return "application/octet-stream";
		}
	}
}
