/*
 * 后端替身(replacement)：代替应用的服务端 http://203.0.113.10:9001/yxms/ 和短信网关，不是原服务端。
 * 只监听 127.0.0.1，数据全部保存在内存里，每个回答都由之前的请求存下的数据算出。
 * 启动：java -cp <classes>:fastjson-1.2.83.jar backend.BackendServer [端口，默认 9001]
 * 应用用系统属性 yxms.service=http://127.0.0.1:端口/yxms/ 和
 * yxms.sms=http://127.0.0.1:端口/webservice/sms.php?method=Submit 指向这里。
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {

	/** 每朵鲜花的金币价格（送花扣金币，鲜花兑换金币同价） */
	private static final double FLOWER_PRICE = 1.0;

	/** sysversion.action 回答的版本号，默认 1（应用自己的 versionCode），或系统属性 yxms.offerVersion */
	public int offeredVersion = Integer.getInteger("yxms.offerVersion", 1);

	private HttpServer server;
	private final Object lock = new Object();
	private final Random random = new Random();

	// 内存中的数据
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, String> smsLast = new HashMap<>();
	private int smsCount;
	private final List<JSONObject> follows = new ArrayList<>();
	private final Map<String, JSONObject> movements = new LinkedHashMap<>();
	private final List<JSONObject> agrees = new ArrayList<>();
	private final List<JSONObject> comments = new ArrayList<>();
	private final Map<String, JSONObject> actives = new LinkedHashMap<>();
	private final List<JSONObject> joins = new ArrayList<>();
	private final Map<String, JSONObject> orders = new LinkedHashMap<>();
	private final List<JSONObject> scores = new ArrayList<>();
	private final List<JSONObject> refunds = new ArrayList<>();
	private final List<JSONObject> records = new ArrayList<>();
	private final List<JSONObject> flowers = new ArrayList<>();
	private final List<JSONObject> cashes = new ArrayList<>();
	private final List<JSONObject> advices = new ArrayList<>();
	private final Map<String, JSONObject> cars = new LinkedHashMap<>();
	private final Map<String, JSONObject> pays = new LinkedHashMap<>();
	private final List<JSONObject> messages = new ArrayList<>();
	private long msgSeq;

	public static BackendServer start(int port) {
		try {
			BackendServer backend = new BackendServer();
			backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			backend.server.createContext("/", backend::handle);
			backend.server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String service() {
		return "http://127.0.0.1:" + port() + "/yxms/";
	}

	public void stop() {
		server.stop(0);
	}

	public void setOfferedVersion(int v) {
		offeredVersion = v;
	}

	/** 最后一条发给该手机号的短信内容，没有则 null */
	public String lastSms(String phone) {
		synchronized (lock) {
			return smsLast.get(phone);
		}
	}

	/** 该手机号的用户对象（与接口里的 userObj 相同），没有则 null */
	public JSONObject user(String phone) {
		synchronized (lock) {
			JSONObject u = byPhone(phone);
			return u == null ? null : userView(u);
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9001;
		BackendServer backend = start(port);
		System.out.println("后端替身(内存数据)已启动: " + backend.service());
		System.out.println("短信网关: http://127.0.0.1:" + backend.port() + "/webservice/sms.php?method=Submit");
	}

	// ---------------------------------------------------------------- HTTP

	/** 一次请求的参数：文本参数（同名可重复）和上传的文件 */
	private static class Req {
		final Map<String, List<String>> params = new HashMap<>();
		final List<Object[]> files = new ArrayList<>(); // {name, filename, bytes}

		void add(String k, String v) {
			params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}

		/** 参数原值，没有则 null */
		String raw(String k) {
			List<String> l = params.get(k);
			return l == null || l.isEmpty() ? null : l.get(0);
		}

		/** 参数去空白，没有则 "" */
		String text(String k) {
			String v = raw(k);
			return v == null ? "" : v.trim();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Req r = new Req();
			parseQuery(ex.getRequestURI().getRawQuery(), r);
			byte[] body = readAll(ex.getRequestBody());
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
				parseMultipart(contentType, body, r);
			} else if (body.length > 0) {
				parseQuery(new String(body, StandardCharsets.ISO_8859_1), r);
			}
			if (path.startsWith("/yxms/upload/")) {
				byte[] data;
				synchronized (lock) {
					data = uploads.get(path.substring("/yxms/upload/".length()));
				}
				if (data == null) {
					send(ex, 404, "text/plain;charset=UTF-8", "没有这个文件".getBytes(StandardCharsets.UTF_8));
				} else {
					String n = path.toLowerCase();
					send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
							: n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", data);
				}
			} else if (path.equals("/yxms/jsp/FAQ.html")) {
				send(ex, 200, "text/html;charset=UTF-8", FAQ.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/yxms/download/yxms.apk")) {
				// The body served here is a short UTF-8 text line with the Android package MIME
				// type. A real APK is a ZIP archive, so a client that downloads this file to
				// install an update gets something the package installer cannot open.
				send(ex, 200, "application/vnd.android.package-archive",
						("本地替身的更新包，版本 " + offeredVersion).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/webservice/sms.php")) {
				send(ex, 200, "text/xml;charset=UTF-8", sms(r).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/yxms/") && path.endsWith(".action")) {
				String name = path.substring(6, path.length() - 7);
				JSONObject ans;
				synchronized (lock) {
					ans = action(name, r);
				}
				sendJson(ex, ans);
			} else {
				send(ex, 404, "text/plain;charset=UTF-8", "404".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, fail("103"));
		} finally {
			ex.close();
		}
	}

	private static void sendJson(HttpExchange ex, JSONObject o) throws IOException {
		String s = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
		send(ex, 200, "application/json;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** a=b&c=d 形式，按 UTF-8 做 URL 解码；应用拼 GET 地址时不编码，解码失败就用原文 */
	private static void parseQuery(String q, Req r) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String kv : q.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			r.add(urlDecode(k), urlDecode(v));
		}
	}

	private static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** multipart/form-data：每个文本部分按它自己的 charset 解码，默认 UTF-8；带 filename 的是文件 */
	private static void parseMultipart(String contentType, byte[] body, Req r) {
		String boundary = headerParam(contentType, "boundary");
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipCrlf(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			}
			int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (hEnd >= 0 && hEnd <= end) {
				String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
				byte[] content = java.util.Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, end));
				String name = null, filename = null, charset = "UTF-8";
				for (String h : headers.split("\r\n")) {
					String hl = h.toLowerCase();
					if (hl.startsWith("content-disposition:")) {
						name = headerParam(h, "name");
						filename = headerParam(h, "filename");
					} else if (hl.startsWith("content-type:")) {
						String cs = headerParam(h, "charset");
						if (cs != null) {
							charset = cs;
						}
					}
				}
				if (name != null) {
					if (filename != null) {
						r.files.add(new Object[] { name, filename, content });
					} else {
						Charset c;
						try {
							c = Charset.forName(charset);
						} catch (Exception e) {
							c = StandardCharsets.UTF_8;
						}
						r.add(name, new String(content, c));
					}
				}
			}
			pos = next;
		}
	}

	private static int skipCrlf(byte[] b, int i) {
		if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
			return i + 2;
		}
		return i;
	}

	/** 头里的参数，如 name="x"、charset=UTF-8；"name" 不会错配 "filename" */
	private static String headerParam(String h, String key) {
		for (String seg : h.split(";")) {
			String s = seg.trim();
			int i = s.indexOf('=');
			if (i > 0 && s.substring(0, i).trim().equalsIgnoreCase(key)) {
				String v = s.substring(i + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] b, byte[] p, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (b[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- 公共小工具

	private static JSONObject ok() {
		JSONObject o = new JSONObject();
		o.put("ifSuccess", "Y");
		o.put("resultCode", "001");
		return o;
	}

	private static JSONObject ok(String k, Object v) {
		JSONObject o = ok();
		o.put(k, v);
		return o;
	}

	private static JSONObject fail(String code) {
		JSONObject o = new JSONObject();
		o.put("ifSuccess", "N");
		o.put("resultCode", code);
		return o;
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Date parseTime(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(s.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm");
			f.setLenient(false);
			return f.parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	private static Double num(String s) {
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
		} catch (Exception e) {
			return null;
		}
	}

	private static int intOf(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static double round2(double d) {
		return new BigDecimal(d).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
	}

	/** 第 pageNumber 页（从 1 起），超出范围为空 */
	private static <T> List<T> page(List<T> l, Req r, int defSize) {
		int n = Math.max(1, intOf(r.text("pageNumber"), 1));
		int size = intOf(r.text("pageSize"), defSize);
		if (size <= 0) {
			size = defSize;
		}
		long from = (long) (n - 1) * size;
		if (from >= l.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(l.subList((int) from, (int) Math.min(l.size(), from + size)));
	}

	private static <T> List<T> newestFirst(List<T> l) {
		List<T> c = new ArrayList<>(l);
		Collections.reverse(c);
		return c;
	}

	private String storeUpload(byte[] data, String filename) {
		String ext = "";
		int dot = filename.lastIndexOf('.');
		if (dot >= 0 && filename.length() - dot <= 6 && filename.substring(dot + 1).matches("[A-Za-z0-9]+")) {
			ext = filename.substring(dot).toLowerCase();
		}
		String name = newId() + ext;
		uploads.put(name, data);
		return service() + "upload/" + name;
	}

	/** 该名字的上传文件，存好后返回它们的 URL */
	private List<String> uploadsOf(Req r, String name) {
		List<String> urls = new ArrayList<>();
		for (Object[] f : r.files) {
			if (name.equals(f[0])) {
				urls.add(storeUpload((byte[]) f[2], (String) f[1]));
			}
		}
		return urls;
	}

	/** 保留的旧图片（逗号分隔）加上新上传的 */
	private static String joinCsv(String old, List<String> added) {
		List<String> l = new ArrayList<>();
		for (String s : old.split(",")) {
			if (!s.trim().isEmpty()) {
				l.add(s.trim());
			}
		}
		l.addAll(added);
		return String.join(",", l);
	}

	// ---------------------------------------------------------------- 用户

	private JSONObject byPhone(String phone) {
		for (JSONObject u : users.values()) {
			if (u.getString("userPhone").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private static final String[] USER_TEXT = { "userId", "userName", "userPass", "userPhone", "userSex", "userBirth",
			"userHead", "userPhoto", "userSign", "userHeight", "userHobby", "userGoodSite", "vipDeadTime", "ifOnline",
			"ifPush", "orderState1", "orderState2", "orderState3", "orderState4", "referralCode", "createDate",
			"modifyDate", "macAddr" };

	private static boolean isVip(JSONObject u) {
		Date d = parseTime(u.getString("vipDeadTime"));
		return d != null && d.after(new Date());
	}

	private static int age(String birth) {
		try {
			return Math.max(0, Period.between(LocalDate.parse(birth.trim()), LocalDate.now()).getYears());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 对外的用户对象：应用读取的全部用户字段，另加小写的 userid 和 carId（车辆对象或 null） */
	private JSONObject userView(JSONObject u) {
		JSONObject v = new JSONObject();
		for (String k : USER_TEXT) {
			String s = u.getString(k);
			v.put(k, s == null ? "" : s);
		}
		if (v.getString("userPhoto").isEmpty()) {
			v.put("userPhoto", null); // 没有照片时为 null（资料页只判断 null）
		}
		v.put("userid", u.getString("userId"));
		v.put("userAge", age(u.getString("userBirth")));
		v.put("userWeight", u.getDoubleValue("userWeight"));
		v.put("userScore", u.getDoubleValue("userScore"));
		v.put("ifVip", isVip(u) ? "Y" : "N");
		for (int i = 1; i <= 4; i++) {
			v.put("userPrice" + i, u.getDoubleValue("userPrice" + i));
		}
		v.put("userPrice", u.getDoubleValue("userPrice1"));
		v.put("addrLat", u.containsKey("addrLat") ? u.getDoubleValue("addrLat") : 0.0);
		v.put("addrLng", u.containsKey("addrLng") ? u.getDoubleValue("addrLng") : 0.0);
		v.put("distances", 0.0);
		JSONObject car = cars.get(u.getString("car"));
		v.put("carId", car == null ? null : new JSONObject(new LinkedHashMap<>(car)));
		return v;
	}

	/** 合法的坐标才存 */
	private static void setLoc(JSONObject u, String lat, String lng) {
		double[] p = loc(lat, lng);
		if (p != null) {
			u.put("addrLat", p[0]);
			u.put("addrLng", p[1]);
		}
	}

	private static double[] loc(String lat, String lng) {
		Double latitude = lat == null ? null : num(lat), longitude = lng == null ? null : num(lng);
		if (latitude == null || longitude == null || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
			return null;
		}
		return new double[] { latitude, longitude };
	}

	private static double[] locOf(JSONObject u) {
		return u.containsKey("addrLat") ? new double[] { u.getDoubleValue("addrLat"), u.getDoubleValue("addrLng") } : null;
	}

	/** 两点距离（米） */
	private static double distance(double[] a, double[] b) {
		double r = 6371000, dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(2 * r * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	private boolean isFollowing(String from, String to) {
		return findFollow(from, to) != null;
	}

	private JSONObject findFollow(String from, String to) {
		for (JSONObject f : follows) {
			if (f.getString("focusId").equals(from) && f.getString("focusedId").equals(to)) {
				return f;
			}
		}
		return null;
	}

	private int fanCount(String id) {
		int n = 0;
		for (JSONObject f : follows) {
			if (f.getString("focusedId").equals(id)) {
				n++;
			}
		}
		return n;
	}

	/** 金币变动，并记一笔流水（buyTotal 有正负） */
	private void coins(JSONObject u, double delta, int buyType) {
		u.put("goldcoinValue", round2(u.getDoubleValue("goldcoinValue") + delta));
		JSONObject rec = new JSONObject();
		rec.put("id", newId());
		rec.put("userId", u.getString("userId"));
		rec.put("buyTime", now());
		rec.put("buyTotal", round2(delta));
		rec.put("buyType", buyType);
		records.add(rec);
	}

	// ---------------------------------------------------------------- 分发

	private JSONObject action(String name, Req r) throws Exception {
		String op = r.text("opType");
		switch (name) {
		case "userLogin":
			return login(r);
		case "userManage":
			return op.equals("add") ? register(r) : op.equals("update") ? updateUser(r) : op.equals("query") ? queryUser(r) : fail("100");
		case "userSelect":
			return nearby(r, op);
		case "userFriends":
			return friends(r, op);
		case "userIfFocus":
			return ok("ifFocus", isFollowing(r.text("friend.focusId.userId"), r.text("friend.focusedId.userId")) ? "Y" : "N");
		case "userMovement":
			return movement(r, op);
		case "userMovementAgree":
			return agree(r, op);
		case "userMovementComment":
			return comment(r, op);
		case "userActive":
			return active(r, op);
		case "userActivePeople":
			return activePeople(r, op);
		case "userRanking":
			return ranking(r);
		case "userOrder":
			return order(r, op);
		case "orderScore":
			return score(r, op);
		case "orderRefunds":
			return refund(r);
		case "userAccount":
			return account(r, op);
		case "userPay":
			return pay(r);
		case "payNotify":
			return payNotify(r);
		case "userAdvice":
			return advice(r);
		case "userCar":
			return car(r, op);
		case "sysversion":
			return version();
		case "chat":
			return chat(r, op);
		default:
			return fail("404");
		}
	}

	// ---------------------------------------------------------------- 登录、注册、资料

	private JSONObject login(Req r) {
		JSONObject u = byPhone(r.text("user.userPhone"));
		if (u == null) {
			return fail("101");
		}
		String pass = r.raw("user.userPass");
		if (!u.getString("userPass").equals(pass == null ? "" : pass)) {
			return fail("102");
		}
		setLoc(u, r.raw("user.addrLat"), r.raw("user.addrLng"));
		if (!r.text("user.macAddr").isEmpty()) {
			u.put("macAddr", r.text("user.macAddr"));
		}
		u.put("ifOnline", "Y");
		return ok("userObj", userView(u));
	}

	private JSONObject register(Req r) {
		String phone = r.text("user.userPhone");
		String pass = r.raw("user.userPass");
		if (phone.isEmpty() || pass == null || pass.isEmpty()) {
			return fail("102");
		}
		if (byPhone(phone) != null) {
			return fail("103");
		}
		String code = r.text("user.referralCode");
		String referrer = "";
		if (!code.isEmpty()) {
			for (JSONObject o : users.values()) {
				if (o.getString("referralCode").equals(code)) {
					referrer = o.getString("userId");
				}
			}
			if (referrer.isEmpty()) {
				return fail("104");
			}
		}
		JSONObject u = new JSONObject();
		String id = newId();
		u.put("userId", id);
		u.put("userName", r.text("user.userName"));
		u.put("userPass", pass);
		u.put("userPhone", phone);
		u.put("userSex", r.text("user.userSex"));
		u.put("userBirth", r.text("user.userBirth"));
		u.put("macAddr", r.text("user.macAddr"));
		u.put("referrer", referrer);
		String rc;
		do {
			rc = String.valueOf(1000000 + random.nextInt(9000000));
		} while (codeTaken(rc));
		u.put("referralCode", rc);
		List<String> head = uploadsOf(r, "userHead");
		u.put("userHead", head.isEmpty() ? "" : head.get(0));
		u.put("userPhoto", "");
		u.put("ifVip", "N");
		u.put("vipDeadTime", "");
		u.put("ifPush", "Y");
		u.put("ifOnline", "N");
		for (int i = 1; i <= 4; i++) {
			u.put("orderState" + i, "Y");
			u.put("userPrice" + i, 0.0);
		}
		u.put("goldcoinValue", 0.0);
		u.put("flowerValue", 0);
		u.put("reFlower", 0);
		u.put("createDate", now());
		u.put("modifyDate", now());
		users.put(id, u);
		return ok("userId", id);
	}

	private boolean codeTaken(String code) {
		for (JSONObject o : users.values()) {
			if (code.equals(o.getString("referralCode"))) {
				return true;
			}
		}
		return false;
	}

	/** 部分更新：只改传来的字段；没有 userId 时是按手机号找回密码 */
	private JSONObject updateUser(Req r) {
		String id = r.text("user.userId");
		if (id.isEmpty()) {
			JSONObject u = byPhone(r.text("user.userPhone"));
			if (u == null) {
				return fail("101");
			}
			String pass = r.raw("user.userPass");
			if (pass == null || pass.isEmpty()) {
				return fail("102");
			}
			u.put("userPass", pass);
			u.put("modifyDate", now());
			return ok();
		}
		JSONObject u = users.get(id);
		if (u == null) {
			return fail("101");
		}
		// 先全部校验，再修改
		for (String k : new String[] { "ifOnline", "ifPush", "orderState1", "orderState2", "orderState3", "orderState4" }) {
			String v = r.raw("user." + k);
			if (v != null && !v.trim().equalsIgnoreCase("Y") && !v.trim().equalsIgnoreCase("N")) {
				return fail("102");
			}
		}
		for (int i = 1; i <= 4; i++) {
			String v = r.raw("user.userPrice" + i);
			if (v != null && (num(v) == null || num(v) < 0)) {
				return fail("102");
			}
		}
		for (String k : new String[] { "userName", "userBirth", "userHeight", "userHobby", "userGoodSite", "userSign", "userPass" }) {
			String v = r.raw("user." + k);
			if (v != null) {
				u.put(k, k.equals("userPass") ? v : v.trim());
			}
		}
		for (String k : new String[] { "ifOnline", "ifPush", "orderState1", "orderState2", "orderState3", "orderState4" }) {
			String v = r.raw("user." + k);
			if (v != null) {
				u.put(k, v.trim().toUpperCase());
			}
		}
		for (int i = 1; i <= 4; i++) {
			String v = r.raw("user.userPrice" + i);
			if (v != null) {
				u.put("userPrice" + i, round2(num(v)));
			}
		}
		String w = r.raw("user.userWeight");
		if (w != null) {
			Double d = num(w.replaceAll("[^0-9.]", ""));
			u.put("userWeight", d == null ? 0.0 : d);
		}
		List<String> photos = uploadsOf(r, "userPhoto");
		String old = r.raw("oldUserPhoto");
		if (old != null) {
			u.put("userPhoto", joinCsv(old, photos));
		} else if (!photos.isEmpty()) {
			u.put("userPhoto", joinCsv(u.getString("userPhoto"), photos));
		}
		List<String> head = uploadsOf(r, "userHead");
		if (!head.isEmpty()) {
			u.put("userHead", head.get(0));
		}
		u.put("modifyDate", now());
		return ok("userObj", userView(u));
	}

	private JSONObject queryUser(Req r) {
		JSONObject u = users.get(r.text("user.userId"));
		return u == null ? fail("101") : ok("userObj", userView(u));
	}

	// ---------------------------------------------------------------- 附近的人

	private JSONObject nearby(Req r, String op) {
		JSONObject me = users.get(r.text("user.userId"));
		if (op.equals("update")) {
			if (me == null) {
				return fail("101");
			}
			setLoc(me, r.raw("user.addrLat"), r.raw("user.addrLng"));
			return ok();
		}
		if (!op.equals("query")) {
			return fail("100");
		}
		String meId = r.text("user.userId");
		String sex = r.text("user.userSex");
		double[] from = loc(r.raw("user.addrLat"), r.raw("user.addrLng"));
		if (from == null && me != null) {
			from = locOf(me);
		}
		List<Object[]> found = new ArrayList<>(); // {user, distance or null}
		for (JSONObject u : users.values()) {
			if (u.getString("userId").equals(meId)) {
				continue;
			}
			if ((sex.equals("b") || sex.equals("g")) && !sex.equals(u.getString("userSex"))) {
				continue;
			}
			boolean skip = false;
			for (int i = 1; i <= 4; i++) {
				if ("Y".equalsIgnoreCase(r.text("user.orderState" + i)) && !"Y".equals(u.getString("orderState" + i))) {
					skip = true;
				}
			}
			if (skip) {
				continue;
			}
			double[] at = locOf(u);
			found.add(new Object[] { u, from == null || at == null ? null : distance(from, at) });
		}
		// 距离近的在前，不知道位置的放最后
		found.sort((a, b) -> a[1] == null ? (b[1] == null ? 0 : 1) : b[1] == null ? -1 : Double.compare((Double) a[1], (Double) b[1]));
		JSONArray arr = new JSONArray();
		for (Object[] f : page(found, r, 10)) {
			JSONObject v = userView((JSONObject) f[0]);
			v.put("distances", f[1] == null ? 0.0 : f[1]);
			v.put("ifFocus", isFollowing(meId, v.getString("userId")) ? "Y" : "N");
			arr.add(v);
		}
		return ok("nearUsers", arr);
	}

	// ---------------------------------------------------------------- 关注、粉丝、好友

	private JSONObject friends(Req r, String op) {
		String from = r.text("friend.focusId.userId");
		String to = r.text("friend.focusedId.userId");
		switch (op) {
		case "add": {
			if (!users.containsKey(from) || !users.containsKey(to)) {
				return fail("101");
			}
			if (from.equals(to)) {
				return fail("102");
			}
			if (isFollowing(from, to)) {
				return fail("201");
			}
			JSONObject f = new JSONObject();
			f.put("focusId", from);
			f.put("focusedId", to);
			f.put("remark", "");
			f.put("openTime", now());
			follows.add(f);
			return ok("fanValue", fanCount(to));
		}
		case "del": {
			JSONObject f = findFollow(from, to);
			if (f == null) {
				return fail("201");
			}
			follows.remove(f);
			return ok("fanValue", fanCount(to));
		}
		case "update": {
			JSONObject f = findFollow(from, to);
			if (f == null) {
				return fail("201");
			}
			f.put("remark", r.text("friend.remark"));
			return ok();
		}
		case "query0":
		case "query1":
		case "query2": {
			String me = op.equals("query1") ? from : to.isEmpty() ? from : to;
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject f : newestFirst(follows)) {
				JSONObject v = null;
				if (op.equals("query0") && f.getString("focusedId").equals(me)) {
					v = userView(users.get(f.getString("focusId")));
				} else if (!op.equals("query0") && f.getString("focusId").equals(me)) {
					String other = f.getString("focusedId");
					if (op.equals("query1") || isFollowing(other, me)) {
						v = userView(users.get(other));
						v.put("remark", f.getString("remark"));
						if (op.equals("query2") && !f.getString("remark").isEmpty()) {
							v.put("userName", f.getString("remark")); // 好友列表显示备注名
						}
					}
				}
				if (v != null) {
					v.put("ifFocus", isFollowing(me, v.getString("userId")) ? "Y" : "N");
					rows.add(v);
				}
			}
			// 关注、粉丝不带 pageSize: 一页 50 条(非会员只看前 20 位粉丝, 由客户端截取)
			return ok("queryUsers", new JSONArray(new ArrayList<>(page(rows, r, op.equals("query2") ? 10 : 50))));
		}
		default:
			return fail("100");
		}
	}

	// ---------------------------------------------------------------- 动态、点赞、评论

	private JSONObject movementView(JSONObject m, String viewer) {
		String id = m.getString("id");
		int agreeCount = 0, commentCount = 0;
		boolean agreed = false, commented = false;
		for (JSONObject a : agrees) {
			if (a.getString("movementId").equals(id)) {
				agreeCount++;
				agreed |= a.getString("userId").equals(viewer);
			}
		}
		for (JSONObject c : comments) {
			if (c.getString("movementId").equals(id)) {
				commentCount++;
				commented |= c.getString("userId").equals(viewer);
			}
		}
		JSONObject mo = new JSONObject();
		mo.put("id", id);
		mo.put("content", m.getString("content"));
		mo.put("imgUrl", m.getString("imgUrl"));
		mo.put("openTime", m.getString("openTime"));
		mo.put("userId", userView(users.get(m.getString("userId"))));
		JSONObject v = new JSONObject();
		v.put("agreeCount", agreeCount);
		v.put("commentCount", commentCount);
		v.put("ifAgree", agreed ? "Y" : "N");
		v.put("ifComment", commented ? "Y" : "N");
		v.put("movementObj", mo);
		return v;
	}

	private JSONObject movement(Req r, String op) {
		switch (op) {
		case "add": {
			String uid = r.text("movement.userId.userId");
			if (!users.containsKey(uid)) {
				return fail("101");
			}
			List<String> photos = uploadsOf(r, "userPhoto");
			String content = r.text("movement.content");
			if (content.isEmpty() && photos.isEmpty()) {
				return fail("102");
			}
			JSONObject m = new JSONObject();
			m.put("id", newId());
			m.put("userId", uid);
			m.put("content", content);
			m.put("imgUrl", String.join(",", photos));
			m.put("openTime", now());
			movements.put(m.getString("id"), m);
			return ok("movementId", m.getString("id"));
		}
		case "del": {
			String id = r.text("movement.id");
			if (movements.remove(id) == null) {
				return fail("201");
			}
			agrees.removeIf(a -> a.getString("movementId").equals(id));
			comments.removeIf(c -> c.getString("movementId").equals(id));
			return ok();
		}
		case "query":
		case "query1": {
			String viewer = op.equals("query") ? r.text("movement.userId.userId") : r.text("movement.id");
			String owner = r.text("movement.userId.userId");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject m : newestFirst(new ArrayList<>(movements.values()))) {
				if (op.equals("query") || m.getString("userId").equals(owner)) {
					l.add(m);
				}
			}
			JSONArray arr = new JSONArray();
			for (JSONObject m : page(l, r, 10)) {
				arr.add(movementView(m, viewer));
			}
			return ok("movements", arr);
		}
		default:
			return fail("100");
		}
	}

	private JSONObject agree(Req r, String op) {
		String id = r.text("movement.id");
		String uid = r.text("movement.userId.userId");
		if (!movements.containsKey(id)) {
			return fail("201");
		}
		if (!users.containsKey(uid)) {
			return fail("101");
		}
		JSONObject found = null;
		for (JSONObject a : agrees) {
			if (a.getString("movementId").equals(id) && a.getString("userId").equals(uid)) {
				found = a;
			}
		}
		if (op.equals("add")) {
			if (found != null) {
				return fail("202");
			}
			JSONObject a = new JSONObject();
			a.put("movementId", id);
			a.put("userId", uid);
			agrees.add(a);
		} else if (op.equals("del")) {
			if (found == null) {
				return fail("202");
			}
			agrees.remove(found);
		} else {
			return fail("100");
		}
		return ok("agreeCount", movementView(movements.get(id), uid).getIntValue("agreeCount"));
	}

	private JSONObject comment(Req r, String op) {
		String id = r.text("movement.id");
		if (!movements.containsKey(id)) {
			return fail("201");
		}
		if (op.equals("add")) {
			String uid = r.text("movement.userId.userId");
			if (!users.containsKey(uid)) {
				return fail("101");
			}
			String content = r.text("movement.content");
			if (content.isEmpty()) {
				return fail("102");
			}
			JSONObject c = new JSONObject();
			c.put("id", newId());
			c.put("movementId", id);
			c.put("userId", uid);
			c.put("content", content);
			c.put("openTime", now());
			comments.add(c);
			return ok("commentCount", movementView(movements.get(id), uid).getIntValue("commentCount"));
		}
		if (!op.equals("query")) {
			return fail("100");
		}
		JSONArray arr = new JSONArray();
		for (JSONObject c : comments) {
			if (c.getString("movementId").equals(id)) {
				JSONObject v = new JSONObject();
				v.put("id", c.getString("id"));
				v.put("movementId", id);
				v.put("content", c.getString("content"));
				v.put("openTime", c.getString("openTime"));
				v.put("userId", userView(users.get(c.getString("userId"))));
				arr.add(v);
			}
		}
		return ok("queryMovementpeoples", arr);
	}

	// ---------------------------------------------------------------- 活动

	private int joinCount(String activeId) {
		int n = 0;
		for (JSONObject j : joins) {
			if (j.getString("activeId").equals(activeId)) {
				n++;
			}
		}
		return n;
	}

	private JSONObject findJoin(String activeId, String uid) {
		for (JSONObject j : joins) {
			if (j.getString("activeId").equals(activeId) && j.getString("userId").equals(uid)) {
				return j;
			}
		}
		return null;
	}

	private JSONObject activeView(JSONObject a) {
		JSONObject owner = users.get(a.getString("userId"));
		JSONObject o = new JSONObject();
		for (String k : new String[] { "id", "activeTitle", "activeTime", "activeDeadTime", "activeType", "activeObj",
				"activePlace", "openTime" }) {
			o.put(k, a.getString(k));
		}
		o.put("activePeople", a.getIntValue("activePeople"));
		o.put("userSign", owner.getString("userSign") == null ? "" : owner.getString("userSign"));
		o.put("userId", userView(owner));
		JSONObject v = new JSONObject();
		v.put("activeObj", o);
		v.put("peopleCount", joinCount(a.getString("id")));
		return v;
	}

	private JSONObject active(Req r, String op) {
		String uid = r.text("active.userId.userId");
		if (op.equals("add")) {
			if (!users.containsKey(uid)) {
				return fail("101");
			}
			int max = intOf(r.text("active.activePeople"), 0);
			String obj = r.text("active.activeObj");
			if (obj.isEmpty()) {
				obj = "all";
			}
			if (max < 1 || r.text("active.activeTitle").isEmpty() || !(obj.equals("men") || obj.equals("man") || obj.equals("all"))) {
				return fail("102");
			}
			JSONObject a = new JSONObject();
			a.put("id", newId());
			a.put("userId", uid);
			a.put("activeTitle", r.text("active.activeTitle"));
			a.put("activeTime", r.text("active.activeTime"));
			a.put("activeDeadTime", r.text("active.activeDeadTime"));
			a.put("activeType", r.text("active.activeType"));
			a.put("activePeople", max);
			a.put("activeObj", obj);
			a.put("activePlace", r.text("active.activePlace"));
			a.put("openTime", now());
			actives.put(a.getString("id"), a);
			return ok("activeId", a.getString("id"));
		}
		if (!op.equals("query") && !op.equals("query1") && !op.equals("query2")) {
			return fail("100");
		}
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : newestFirst(new ArrayList<>(actives.values()))) {
			if (op.equals("query") || (op.equals("query1") && a.getString("userId").equals(uid))
					|| (op.equals("query2") && findJoin(a.getString("id"), uid) != null)) {
				l.add(a);
			}
		}
		JSONArray arr = new JSONArray();
		for (JSONObject a : page(l, r, 10)) {
			arr.add(activeView(a));
		}
		return ok("queryActives", arr);
	}

	private JSONObject activePeople(Req r, String op) {
		String aid = r.text("active.id");
		String uid = r.text("user.userId");
		JSONObject a = actives.get(aid);
		if (a == null) {
			return fail("201");
		}
		JSONObject j = findJoin(aid, uid);
		switch (op) {
		case "query": {
			JSONArray arr = new JSONArray();
			for (JSONObject x : joins) {
				if (x.getString("activeId").equals(aid)) {
					JSONObject v = new JSONObject();
					v.put("userId", userView(users.get(x.getString("userId"))));
					v.put("openTime", x.getString("openTime"));
					arr.add(v);
				}
			}
			JSONObject o = ok("queryActivepeoples", arr);
			o.put("peopleCount", arr.size());
			return o;
		}
		case "add": {
			JSONObject u = users.get(uid);
			if (u == null) {
				return fail("101");
			}
			if (j != null) {
				return fail("204");
			}
			Date dead = parseTime(a.getString("activeDeadTime"));
			if (dead != null && new Date().after(dead)) {
				return fail("203");
			}
			if (joinCount(aid) >= a.getIntValue("activePeople")) {
				return fail("202");
			}
			// activeObj："men" 仅限女性，"man" 仅限男性
			String obj = a.getString("activeObj");
			if ((obj.equals("men") && !"g".equals(u.getString("userSex"))) || (obj.equals("man") && !"b".equals(u.getString("userSex")))) {
				return fail("205");
			}
			JSONObject x = new JSONObject();
			x.put("activeId", aid);
			x.put("userId", uid);
			x.put("openTime", now());
			joins.add(x);
			return ok("peopleCount", joinCount(aid));
		}
		case "del":
			if (j == null) {
				return fail("206");
			}
			joins.remove(j);
			return ok("peopleCount", joinCount(aid));
		default:
			return fail("100");
		}
	}

	// ---------------------------------------------------------------- 排行榜

	private JSONObject ranking(Req r) {
		boolean byFlower = !"2".equals(r.text("rankType"));
		List<JSONObject> l = new ArrayList<>(users.values());
		l.sort((a, b) -> byFlower ? Integer.compare(b.getIntValue("reFlower"), a.getIntValue("reFlower"))
				: Double.compare(b.getDoubleValue("goldcoinValue"), a.getDoubleValue("goldcoinValue")));
		int rankMe = 0;
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i).getString("userId").equals(r.text("userId"))) {
				rankMe = i + 1;
			}
		}
		JSONArray arr = new JSONArray();
		for (JSONObject u : page(l, r, 20)) {
			JSONObject v = new JSONObject();
			v.put("userId", userView(u));
			v.put("goldcoinValue", u.getDoubleValue("goldcoinValue"));
			v.put("flowerValue", u.getIntValue("reFlower"));
			arr.add(v);
		}
		JSONObject o = ok("rankData", arr);
		o.put("rankMe", rankMe);
		return o;
	}

	// ---------------------------------------------------------------- 约单

	private JSONObject orderView(JSONObject o) {
		JSONObject v = new JSONObject();
		for (String k : new String[] { "id", "orderState", "orderTitle", "orderType", "spendType", "beginTime", "endTime",
				"orderPlace", "openTime", "modifyTime" }) {
			v.put(k, o.getString(k));
		}
		v.put("orderPrice", price(o));
		v.put("inviter", userView(users.get(o.getString("inviter"))));
		v.put("invitee", userView(users.get(o.getString("invitee"))));
		return v;
	}

	/** 与客户端相同的算法：时长(小时，类型 4 按天) × 被邀请人该类型的单价，保留两位小数 */
	private double price(JSONObject o) {
		Date begin = parseTime(o.getString("beginTime")), end = parseTime(o.getString("endTime"));
		int type = intOf(o.getString("orderType"), 0);
		if (begin == null || end == null || type < 1 || type > 4) {
			return 0;
		}
		double space = (end.getTime() - begin.getTime()) / 1000.0 / 60.0 / 60.0;
		if (type == 4) {
			// 和下单界面(NearByYueDan)一样按日历天数：只看日期部分
			space = (parseTime(o.getString("endTime").substring(0, 10) + " 00:00").getTime()
					- parseTime(o.getString("beginTime").substring(0, 10) + " 00:00").getTime()) / 1000.0 / 60.0 / 60.0 / 24.0;
		}
		return Math.max(0, round2(space * users.get(o.getString("invitee")).getDoubleValue("userPrice" + type)));
	}

	/** 我参与的订单（邀请人或被邀请人），列表里不给别人看的状态除外 */
	private boolean visibleTo(JSONObject o, String uid) {
		String s = o.getString("orderState");
		boolean inviter = o.getString("inviter").equals(uid);
		if (!inviter && !o.getString("invitee").equals(uid)) {
			return false;
		}
		return !s.equals("0100") && (inviter || !(s.equals("0101") || s.equals("0300")));
	}

	private static final Map<String, String> NEXT = new HashMap<>();
	static {
		NEXT.put("0100", "0101,0102,0300");
		NEXT.put("0101", "0101,0102,0300");
		NEXT.put("0102", "0200,0301,0304");
		NEXT.put("0200", "0201,0202");
		NEXT.put("0202", "0201,0202");
		NEXT.put("0203", "0201,0203,0305,0306");
		NEXT.put("0201", "0302,0303");
		NEXT.put("0302", "0303");
	}

	private JSONObject order(Req r, String op) {
		switch (op) {
		case "add": {
			String inviterId = r.text("order.inviter.userId"), inviteeId = r.text("order.invitee.userId");
			JSONObject inviter = users.get(inviterId);
			if (inviter == null || !users.containsKey(inviteeId) || inviterId.equals(inviteeId)) {
				return fail("101");
			}
			for (JSONObject o : orders.values()) {
				String s = o.getString("orderState");
				boolean pair = (o.getString("inviter").equals(inviterId) && o.getString("invitee").equals(inviteeId))
						|| (o.getString("inviter").equals(inviteeId) && o.getString("invitee").equals(inviterId));
				if (pair && (s.startsWith("01") || s.startsWith("02"))) {
					return fail("102");
				}
			}
			JSONObject o = new JSONObject();
			o.put("id", newId());
			o.put("inviter", inviterId);
			o.put("invitee", inviteeId);
			o.put("orderTitle", r.text("order.orderTitle"));
			o.put("orderType", r.text("order.orderType"));
			o.put("spendType", r.text("order.spendType"));
			o.put("beginTime", r.text("order.beginTime"));
			o.put("endTime", r.text("order.endTime"));
			o.put("orderPlace", r.text("order.orderPlace"));
			o.put("orderState", "0100");
			o.put("held", 0.0);
			o.put("openTime", now());
			o.put("modifyTime", now());
			orders.put(o.getString("id"), o);
			JSONObject ans = ok("orderKey", o.getString("id"));
			ans.put("leftMoney", inviter.getDoubleValue("goldcoinValue"));
			return ans;
		}
		case "update":
			return setOrderState(orders.get(r.text("order.id")), r.text("order.orderState"));
		case "delete": {
			JSONObject o = orders.get(r.text("order.id"));
			if (o == null) {
				return fail("201");
			}
			release(o, users.get(o.getString("inviter")), 12);
			orders.remove(o.getString("id"));
			return ok();
		}
		case "query": {
			String uid = r.text("order.inviter.userId");
			String type = r.text("queryType");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : newestFirst(new ArrayList<>(orders.values()))) {
				if (visibleTo(o, uid) && o.getString("orderState").startsWith(type)) {
					l.add(o);
				}
			}
			JSONArray arr = new JSONArray();
			for (JSONObject o : page(l, r, 10)) {
				arr.add(orderView(o));
			}
			return ok("orders", arr);
		}
		default:
			return fail("100");
		}
	}

	/** 约单状态机和随之的金币：进 0102 时从邀请人扣下托管，0300/0301/0304/0305 退回，0201/0306 付给被邀请人 */
	private JSONObject setOrderState(JSONObject o, String to) {
		if (o == null) {
			return fail("201");
		}
		String from = o.getString("orderState");
		String allowed = NEXT.get(from);
		if (!(from.equals(to) && (to.equals("0101") || to.equals("0202") || to.equals("0203")))
				&& (allowed == null || !("," + allowed + ",").contains("," + to + ","))) {
			return fail("203");
		}
		JSONObject inviter = users.get(o.getString("inviter"));
		if (to.equals("0102") && !from.equals("0102")) {
			double p = price(o);
			if (inviter.getDoubleValue("goldcoinValue") < p) {
				return fail("202");
			}
			if (p > 0) {
				coins(inviter, -p, 10);
			}
			o.put("held", p);
		} else if (to.equals("0300") || to.equals("0301") || to.equals("0304") || to.equals("0305")) {
			release(o, inviter, 12);
		} else if (to.equals("0201") || to.equals("0306")) {
			release(o, users.get(o.getString("invitee")), 11);
		}
		o.put("orderState", to);
		o.put("modifyTime", now());
		JSONObject ans = ok("orderState", to);
		ans.put("leftMoney", inviter.getDoubleValue("goldcoinValue"));
		return ans;
	}

	/** 把托管的金币转给 u（退回或付给对方） */
	private void release(JSONObject o, JSONObject u, int buyType) {
		double held = o.getDoubleValue("held");
		if (held > 0) {
			coins(u, held, buyType);
		}
		o.put("held", 0.0);
	}

	private JSONObject score(Req r, String op) {
		if (op.equals("query")) {
			String uid = r.text("score.scoree.userId");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : newestFirst(scores)) {
				if (s.getString("scoree").equals(uid)) {
					l.add(s);
				}
			}
			JSONArray arr = new JSONArray();
			for (JSONObject s : page(l, r, 10)) {
				JSONObject v = new JSONObject();
				for (String k : new String[] { "id", "content", "openTime" }) {
					v.put(k, s.getString(k));
				}
				for (String k : new String[] { "score", "score1", "score2", "score3", "score4" }) {
					v.put(k, s.getDoubleValue(k));
				}
				JSONObject o = orders.get(s.getString("orderId"));
				v.put("orderId", o == null ? null : orderView(o));
				v.put("scorer", userView(users.get(s.getString("scorer"))));
				v.put("scoree", userView(users.get(s.getString("scoree"))));
				arr.add(v);
			}
			return ok("scoreData", arr);
		}
		if (!op.isEmpty() && !op.equals("add")) {
			return fail("100");
		}
		JSONObject o = orders.get(r.text("score.orderId.id"));
		if (o == null) {
			return fail("201");
		}
		String scorer = r.text("score.scorer.userId"), scoree = r.text("score.scoree.userId");
		if (!users.containsKey(scorer) || !users.containsKey(scoree)) {
			return fail("101");
		}
		// 只有邀请人能评价被邀请人，且订单已付款（0201）或已完成未评价（0302）
		if (!o.getString("inviter").equals(scorer) || !o.getString("invitee").equals(scoree)
				|| !(o.getString("orderState").equals("0201") || o.getString("orderState").equals("0302"))) {
			return fail("203");
		}
		for (JSONObject s : scores) {
			if (s.getString("orderId").equals(o.getString("id")) && s.getString("scorer").equals(scorer)) {
				return fail("102");
			}
		}
		double[] v = new double[4];
		for (int i = 0; i < 4; i++) {
			Double d = num(r.text("score.score" + (i + 1)));
			if (d == null || d < 0 || d > 5) {
				return fail("102");
			}
			v[i] = d;
		}
		JSONObject s = new JSONObject();
		s.put("id", newId());
		s.put("orderId", o.getString("id"));
		s.put("scorer", scorer);
		s.put("scoree", scoree);
		for (int i = 0; i < 4; i++) {
			s.put("score" + (i + 1), v[i]);
		}
		s.put("score", round2((v[0] + v[1] + v[2] + v[3]) / 4));
		s.put("content", r.text("score.content"));
		s.put("openTime", now());
		scores.add(s);
		// 被评人的 userScore = 他所有得分的平均
		double sum = 0;
		int n = 0;
		for (JSONObject x : scores) {
			if (x.getString("scoree").equals(scoree)) {
				sum += x.getDoubleValue("score");
				n++;
			}
		}
		users.get(scoree).put("userScore", round2(sum / n));
		return ok("scoreId", s.getString("id"));
	}

	private JSONObject refund(Req r) {
		JSONObject o = orders.get(r.text("refunds.orderId.id"));
		if (o == null) {
			return fail("201");
		}
		String s = o.getString("orderState");
		if (!s.equals("0200") && !s.equals("0202")) {
			return fail("203");
		}
		JSONObject f = new JSONObject();
		f.put("id", newId());
		f.put("orderId", o.getString("id"));
		f.put("refundsReason", r.text("refunds.refundsReason"));
		f.put("refundsRemark", r.text("refunds.refundsRemark"));
		f.put("openTime", now());
		refunds.add(f);
		o.put("orderState", "0203");
		o.put("modifyTime", now());
		return ok("orderState", "0203");
	}

	// ---------------------------------------------------------------- 钱包、鲜花、流水

	private JSONObject flowerView(JSONObject f, String viewer) {
		JSONObject v = new JSONObject();
		v.put("id", f.getString("id"));
		v.put("buyTime", f.getString("buyTime"));
		v.put("buyType", 9);
		v.put("changeRate", FLOWER_PRICE);
		v.put("flowerTotal", f.getIntValue("flowerTotal"));
		v.put("giverId", userView(users.get(f.getString("giverId"))));
		v.put("receiverId", userView(users.get(f.getString("receiverId"))));
		String other = f.getString("giverId").equals(viewer) ? f.getString("receiverId") : f.getString("giverId");
		v.put("ifFocus", isFollowing(viewer, other) ? "Y" : "N");
		return v;
	}

	private JSONObject account(Req r, String op) {
		JSONObject u = users.get(r.text("user.userId"));
		if (u == null) {
			return fail("101");
		}
		String uid = u.getString("userId");
		switch (op) {
		case "query": {
			JSONObject acc = new JSONObject();
			acc.put("goldcoinValue", u.getDoubleValue("goldcoinValue"));
			acc.put("flowerValue", u.getIntValue("flowerValue"));
			acc.put("userId", userView(u));
			int orderValue = 0;
			for (JSONObject o : orders.values()) {
				if (visibleTo(o, uid)) {
					orderValue++;
				}
			}
			JSONObject ans = ok("account", acc);
			ans.put("reFlower", u.getIntValue("reFlower"));
			ans.put("orderValue", orderValue);
			ans.put("fanValue", fanCount(uid));
			return ans;
		}
		case "query1":
		case "query2": {
			String key = op.equals("query2") ? "receiverId" : "giverId";
			List<JSONObject> l = new ArrayList<>();
			int total = 0;
			for (JSONObject f : newestFirst(flowers)) {
				if (f.getString(key).equals(uid)) {
					l.add(f);
					total += f.getIntValue("flowerTotal");
				}
			}
			JSONArray arr = new JSONArray();
			for (JSONObject f : page(l, r, 10)) {
				arr.add(flowerView(f, uid));
			}
			JSONObject ans = ok("flowerDatas", arr);
			ans.put("flowerTotal", (double) total);
			return ans;
		}
		case "query3": {
			JSONArray arr = new JSONArray();
			for (JSONObject rec : newestFirst(records)) {
				if (rec.getString("userId").equals(uid)) {
					JSONObject v = new JSONObject();
					v.put("id", rec.getString("id"));
					v.put("buyTime", rec.getString("buyTime"));
					v.put("buyTotal", rec.getDoubleValue("buyTotal"));
					v.put("buyType", rec.getIntValue("buyType"));
					arr.add(v);
				}
			}
			return ok("goldcoinDatas", arr);
		}
		case "update2": {
			// 鲜花兑换金币，1 朵 = FLOWER_PRICE 金币
			int n = intOf(r.text("changeValue"), 0);
			if (n < 1) {
				return fail("102");
			}
			if (n > u.getIntValue("flowerValue")) {
				return fail("202");
			}
			u.put("flowerValue", u.getIntValue("flowerValue") - n);
			coins(u, n * FLOWER_PRICE, 3);
			return ok("goldcoinValue", u.getDoubleValue("goldcoinValue"));
		}
		case "update3": {
			// 送花：送花人按每朵 FLOWER_PRICE 金币付钱，收花人得到鲜花
			JSONObject to = users.get(r.text("user1.userId"));
			int n = intOf(r.text("changeValue"), 0);
			if (to == null) {
				return fail("101");
			}
			if (n < 1 || to == u) {
				return fail("102");
			}
			if (u.getDoubleValue("goldcoinValue") < n * FLOWER_PRICE) {
				return fail("202");
			}
			coins(u, -n * FLOWER_PRICE, 9);
			to.put("flowerValue", to.getIntValue("flowerValue") + n);
			to.put("reFlower", to.getIntValue("reFlower") + n);
			JSONObject f = new JSONObject();
			f.put("id", newId());
			f.put("giverId", uid);
			f.put("receiverId", to.getString("userId"));
			f.put("flowerTotal", n);
			f.put("buyTime", now());
			flowers.add(f);
			return ok("goldcoinValue", u.getDoubleValue("goldcoinValue"));
		}
		case "cash": {
			Double v = num(r.text("changeValue"));
			if (v == null || v <= 0) {
				return fail("102");
			}
			if (v > u.getDoubleValue("goldcoinValue")) {
				return fail("202");
			}
			coins(u, -v, 8);
			JSONObject c = new JSONObject();
			c.put("id", newId());
			c.put("userId", uid);
			c.put("changeValue", v);
			c.put("alipayId", r.text("alipayId"));
			c.put("alipayName", r.text("alipayName"));
			c.put("cashType", r.text("cashType"));
			c.put("openTime", now());
			cashes.add(c);
			return ok("goldcoinValue", u.getDoubleValue("goldcoinValue"));
		}
		default:
			return fail("100");
		}
	}

	// ---------------------------------------------------------------- 支付

	private JSONObject pay(Req r) {
		JSONObject u = users.get(r.text("pay.userId.userId"));
		if (u == null) {
			return fail("101");
		}
		Double total = num(r.text("pay.payTotal"));
		String type = r.text("pay.payType").isEmpty() ? r.text("payType") : r.text("pay.payType");
		if (total == null || total <= 0 || !(type.equals("1") || type.equals("2") || type.equals("5") || type.equals("6"))) {
			return fail("102");
		}
		boolean vip = type.equals("5") || type.equals("6");
		if (vip && vipMonths(total) == 0) {
			return fail("102");
		}
		JSONObject p = new JSONObject();
		String payId = newId();
		p.put("payId", payId);
		p.put("userId", u.getString("userId"));
		p.put("payTotal", round2(total));
		p.put("payType", type);
		p.put("state", "wait");
		p.put("openTime", now());
		pays.put(payId, p);
		if (type.equals("1") || type.equals("5")) {
			// The string returned for the Alipay path has only out_trade_no, total_fee and
			// subject, and no app id or signature. The Alipay SDK expects a signed order string,
			// so it would refuse this one.
			return ok("data", "out_trade_no=" + payId + "&total_fee=" + p.getDoubleValue("payTotal") + "&subject="
					+ (vip ? "VIP会员" : "金币充值"));
		}
		JSONObject d = new JSONObject();
		// The appid and partnerid are fixed local values, and the prepayid is this server's own
		// payId. The sign is an upper-case MD5 of appid, noncestr, payId and timestamp run
		// together. WeChat Pay signs the sorted key=value pairs with the merchant key and only
		// accepts a registered appid, so the WeChat client would not accept these fields.
		d.put("appid", "wx-local");
		d.put("partnerid", "local");
		d.put("prepayid", payId);
		d.put("noncestr", newId());
		d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		d.put("sign", md5(d.getString("appid") + d.getString("noncestr") + payId + d.getString("timestamp")));
		return ok("data", d);
	}

	private static int vipMonths(double total) {
		return total == 15.0 ? 1 : total == 72.0 ? 6 : total == 100.0 ? 12 : 0;
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString().toUpperCase();
		} catch (Exception e) {
			return "";
		}
	}

	/** 支付方的到账通知：只有它才会给充值加金币或延长 VIP */
	private JSONObject payNotify(Req r) {
		JSONObject p = pays.get(r.text("payId"));
		if (p == null) {
			return fail("201");
		}
		if (!"wait".equals(p.getString("state"))) {
			return fail("202");
		}
		if (!"paid".equals(r.text("status"))) {
			return fail("102");
		}
		p.put("state", "paid");
		JSONObject u = users.get(p.getString("userId"));
		String type = p.getString("payType");
		double total = p.getDoubleValue("payTotal");
		if (type.equals("1") || type.equals("2")) {
			coins(u, total, Integer.parseInt(type));
		} else {
			Date dead = parseTime(u.getString("vipDeadTime"));
			Calendar c = Calendar.getInstance();
			if (dead != null && dead.after(c.getTime())) {
				c.setTime(dead);
			}
			c.add(Calendar.MONTH, vipMonths(total));
			u.put("vipDeadTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
		}
		return ok("state", "paid");
	}

	// ---------------------------------------------------------------- 反馈、车辆、版本

	private JSONObject advice(Req r) {
		String uid = r.text("advice.userId.userId");
		if (!users.containsKey(uid)) {
			return fail("101");
		}
		if (r.text("advice.content").isEmpty()) {
			return fail("102");
		}
		JSONObject a = new JSONObject();
		a.put("id", newId());
		a.put("userId", uid);
		a.put("content", r.text("advice.content"));
		a.put("openTime", now());
		advices.add(a);
		return ok("adviceId", a.getString("id"));
	}

	private JSONObject car(Req r, String op) {
		String[] keys = { "brandName", "carLevel", "carColor", "outValue", "carGear" };
		switch (op) {
		case "add": {
			JSONObject u = users.get(r.text("car.userId.userId"));
			if (u == null) {
				return fail("101");
			}
			JSONObject c = new JSONObject(new LinkedHashMap<>());
			String id = newId();
			c.put("carId", id);
			for (String k : keys) {
				c.put(k, r.text("car." + k));
			}
			List<String> head = uploadsOf(r, "userHead");
			c.put("carHead", head.isEmpty() ? "" : head.get(0));
			c.put("imgUrl", String.join(",", uploadsOf(r, "userPhoto")));
			cars.put(id, c);
			u.put("car", id);
			return ok("CarId", id);
		}
		case "update": {
			JSONObject c = cars.get(r.text("car.carId"));
			if (c == null) {
				return fail("201");
			}
			for (String k : keys) {
				if (r.raw("car." + k) != null) {
					c.put(k, r.text("car." + k));
				}
			}
			List<String> photos = uploadsOf(r, "userPhoto");
			String old = r.raw("oldUserPhoto");
			c.put("imgUrl", joinCsv(old != null ? old : c.getString("imgUrl"), photos));
			List<String> head = uploadsOf(r, "userHead");
			if (!head.isEmpty()) {
				c.put("carHead", head.get(0));
			}
			return ok("CarId", c.getString("carId"));
		}
		case "query": {
			JSONObject c = cars.get(r.text("car.carId"));
			return c == null ? fail("201") : ok("userCar", new JSONObject(new LinkedHashMap<>(c)));
		}
		default:
			return fail("100");
		}
	}

	private JSONObject version() {
		JSONObject v = new JSONObject();
		v.put("versionNumber", offeredVersion);
		v.put("versionName", offeredVersion + ".0");
		v.put("url", service() + "download/yxms.apk");
		return ok("version", v);
	}

	// ---------------------------------------------------------------- 聊天（供 com.hyphenate 替身使用）

	private JSONObject chat(Req r, String op) {
		switch (op) {
		case "login": {
			JSONObject u = users.get(r.text("userId"));
			String pass = r.raw("userPass");
			return u != null && u.getString("userPass").equals(pass) ? ok("userId", u.getString("userId")) : fail("101");
		}
		case "send": {
			if (!users.containsKey(r.text("from")) || !users.containsKey(r.text("to"))) {
				return fail("101");
			}
			String type = r.text("msgType").isEmpty() ? "txt" : r.text("msgType");
			JSONObject m = new JSONObject();
			m.put("msgId", ++msgSeq);
			m.put("from", r.text("from"));
			m.put("to", r.text("to"));
			m.put("msgType", type);
			m.put("content", r.raw("content") == null ? "" : r.raw("content"));
			m.put("msgTime", System.currentTimeMillis());
			messages.add(m);
			JSONObject ans = ok("msgId", m.getLongValue("msgId"));
			ans.put("msgTime", m.getLongValue("msgTime"));
			return ans;
		}
		case "poll": {
			String uid = r.text("userId");
			long after = 0;
			try {
				after = Long.parseLong(r.text("after"));
			} catch (Exception e) {
				// 没有 after 时从头开始
			}
			JSONArray arr = new JSONArray();
			for (JSONObject m : messages) {
				if (m.getLongValue("msgId") > after && (m.getString("from").equals(uid) || m.getString("to").equals(uid))) {
					arr.add(new JSONObject(new LinkedHashMap<>(m)));
				}
			}
			return ok("messages", arr);
		}
		default:
			return fail("100");
		}
	}

	// ---------------------------------------------------------------- 短信网关、FAQ

	/** 短信网关：记下发给每个手机号的最后一条短信，回答 MySendSMS 解析的 XML */
	private String sms(Req r) {
		String mobile = r.text("mobile"), content = r.raw("content");
		String code, msg, smsid = "0";
		if (mobile.isEmpty() || content == null || content.isEmpty()) {
			code = "4030";
			msg = "手机号码或短信内容为空";
		} else if (!mobile.matches("1\\d{10}")) {
			code = "406";
			msg = "手机号码格式错误";
		} else {
			synchronized (lock) {
				smsLast.put(mobile, content);
				smsid = String.valueOf(++smsCount);
			}
			code = "2";
			msg = "提交成功";
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><SubmitResult><code>" + code + "</code><msg>" + msg
				+ "</msg><smsid>" + smsid + "</smsid></SubmitResult>";
	}

	private static final String FAQ = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>常见问题</title></head><body>"
			+ "<h3>常见问题</h3>"
			+ "<p><b>怎样约人？</b><br>在附近的人里打开对方资料，点“约单”，选好类型、时间和地点，确认后金币会先托管，对方接受后开始。</p>"
			+ "<p><b>金币什么时候给对方？</b><br>约会结束后您点“已付款”，托管的金币才会转给对方；对方拒绝或取消时金币退回。</p>"
			+ "<p><b>怎样退款？</b><br>进行中的订单可以申请退款，审核需要 3-5 天。</p>"
			+ "<p><b>鲜花有什么用？</b><br>鲜花可以送给喜欢的人，收到的鲜花可以兑换成金币。</p>"
			+ "<p><b>怎样成为会员？</b><br>在“会员中心”选择时长并支付即可。</p>"
			+ "</body></html>";
}
