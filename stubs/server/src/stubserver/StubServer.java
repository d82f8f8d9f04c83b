/*
 * Stand-in for the app's backend (its real server can't be had here). A small HTTP server on
 * 127.0.0.1 that routes /Api/App/App/<name> to the interfaces registered below and serves files
 * under /Uploads/. It answers from the seed data in stubs/server/data.json and from its own
 * state, in the envelope the app parses: {"status":1,"info":"...","data":...} for success and
 * {"status":0,"info":"..."} for a refusal.
 *
 * Run mode (for the start command): java stubserver.StubServer [port]
 * In-process mode (tests): StubServer.shared() starts one server per JVM on a free port and
 * points the app at it through the system property ifood.server.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	public static final String API_PREFIX = "/Api/App/App/";
	public static final String UPLOADS_PREFIX = "/Uploads/";
	/** The text the app takes as "session missing or expired" (SysApplication.checkIsSessionInvalid). */
	static final String LOGIN_PROMPT = "请先登录";

	/** One interface of the backend: computes its data from the call, or refuses. */
	public interface Api {
		Object handle(Call call) throws Refusal;
	}

	/** A refusal, answered as status 0 with its message as "info". */
	public static class Refusal extends Exception {
		public Refusal(String info) {
			super(info);
		}
	}

	/** An answer that is a web page (shown in the app's WebView) rather than the JSON envelope. */
	public static class Html {
		public final String text;

		public Html(String text) {
			this.text = text;
		}
	}

	/** One request: its interface name and its parameters (query string and form body). */
	public static class Call {
		public final String name;
		public final Map<String, String> params;
		public final Map<String, byte[]> files;

		Call(String name, Map<String, String> params, Map<String, byte[]> files) {
			this.name = name;
			this.params = params;
			this.files = files;
		}

		public String get(String key) {
			return params.get(key);
		}

		/** The value of a parameter that must be present and not empty. */
		public String need(String key) throws Refusal {
			String value = params.get(key);
			if (value == null || value.trim().isEmpty()) {
				throw new Refusal("缺少参数" + key);
			}
			return value;
		}
	}

	private static StubServer shared;

	/** Users by phone (seeded from data.json "users"), and sessions: sid to phone. */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	public final Map<String, String> sessions = new HashMap<String, String>();

	/**
	 * Orders of every kind (takeout, week, mall, now-buy, recharge), shared by the areas that make, pay
	 * and list them: each holds at least orderNumber, phone, orderType, status and totalPrice.
	 */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();

	public final File home;
	public final JSONObject data;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	/** The state each area of interfaces keeps for this server, by the class of that state. */
	private final Map<Class<?>, Object> states = new HashMap<Class<?>, Object>();
	private HttpServer http;

	public StubServer(File home) throws IOException {
		this.home = home;
		this.data = JSON.parseObject(new String(Files.readAllBytes(new File(home, "data.json").toPath()),
				StandardCharsets.UTF_8));
		if (data.getJSONArray("users") != null) {
			for (int i = 0; i < data.getJSONArray("users").size(); i++) {
				JSONObject user = data.getJSONArray("users").getJSONObject(i);
				users.put(user.getString("phone"), user);
			}
		}
		Apis.registerAll(this);
	}

	/** The objects of a seed array of data.json (empty when the key is missing). */
	public List<JSONObject> list(String key) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		com.alibaba.fastjson.JSONArray array = data.getJSONArray(key);
		for (int i = 0; array != null && i < array.size(); i++) {
			result.add(array.getJSONObject(i));
		}
		return result;
	}

	/** The object of a seed array whose idField is id, or null. */
	public JSONObject find(String key, String idField, String id) {
		for (JSONObject item : list(key)) {
			if (id != null && id.equals(item.getString(idField))) {
				return item;
			}
		}
		return null;
	}

	/** The user of the call's sid; an unknown or missing sid is refused with the app's login prompt. */
	public JSONObject user(Call call) throws Refusal {
		String sid = call.get("sid");
		String phone = sid == null ? null : sessions.get(sid);
		if (phone == null || !users.containsKey(phone)) {
			throw new Refusal(LOGIN_PROMPT);
		}
		return users.get(phone);
	}

	/** The order of that number, which must belong to the user. */
	public JSONObject order(JSONObject user, String orderNumber) throws Refusal {
		for (JSONObject order : orders) {
			if (order.getString("orderNumber").equals(orderNumber) && order.getString("phone").equals(user.getString("phone"))) {
				return order;
			}
		}
		throw new Refusal("订单不存在");
	}

	/** The state of one area of interfaces (its class names it), made by make on first use. */
	@SuppressWarnings("unchecked")
	synchronized <T> T state(Class<T> type, java.util.function.Supplier<T> make) {
		Object state = states.get(type);
		if (state == null) {
			state = make.get();
			states.put(type, state);
		}
		return (T) state;
	}

	/** The sum of one money figure over the parts of an order. */
	static <T> java.math.BigDecimal sum(List<T> parts, java.util.function.Function<T, java.math.BigDecimal> money) {
		java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
		for (T part : parts) {
			sum = sum.add(money.apply(part));
		}
		return sum;
	}

	/**
	 * A delivery time as the app reads it back (its push tags take the date and the start time from
	 * its digits): "yyyy-MM-dd HH:mm", for the next date from today with the month and day found in
	 * the text (e.g. "12-15" or "12月15日 周二") and the first hour:minute of the time or range.
	 */
	public static String transportTime(String monthDay, String time) {
		java.util.regex.Matcher digits = java.util.regex.Pattern.compile("\\d+").matcher(monthDay);
		digits.find();
		int month = Integer.parseInt(digits.group());
		digits.find();
		int day = Integer.parseInt(digits.group());
		java.time.LocalDate today = java.time.LocalDate.now();
		java.time.LocalDate date = java.time.LocalDate.of(today.getYear(), month, day);
		if (date.isBefore(today)) {
			date = date.plusYears(1);
		}
		java.util.regex.Matcher clock = java.util.regex.Pattern.compile("\\d{1,2}:\\d{2}").matcher(time);
		return date + " " + (clock.find() ? clock.group() : "00:00");
	}

	/** Opens a session for a known user and returns its sid. */
	public String openSession(String phone) {
		String sid = java.util.UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, phone);
		return sid;
	}

	public void register(String name, Api api) {
		apis.put(name, api);
	}

	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", this::serve);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** One server per JVM on a free port; the app's Constants read its URL from ifood.server. */
	public static synchronized StubServer shared() throws IOException {
		if (shared == null) {
			shared = new StubServer(homeDir());
			shared.start(0);
			System.setProperty("ifood.server", shared.url());
		}
		return shared;
	}

	static File homeDir() {
		return new File(System.getProperty("ifood.stubs", "stubs/server"));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer server = new StubServer(homeDir());
		server.start(port);
		System.out.println("stand-in server on " + server.url());
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith(API_PREFIX)) {
				answerApi(exchange, path.substring(API_PREFIX.length()));
			} else if (path.startsWith(UPLOADS_PREFIX) && !path.contains("..")) {
				File file = new File(new File(home, "uploads"), path.substring(UPLOADS_PREFIX.length()));
				if (file.isFile()) {
					send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
				} else {
					send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
				}
			} else {
				send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private void answerApi(HttpExchange exchange, String name) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type, params, files);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		JSONObject answer = new JSONObject(true);
		Api api = apis.get(name);
		if (api == null) {
			answer.put("status", 0);
			answer.put("info", "接口不存在: " + name);
		} else {
			try {
				Object result;
				synchronized (this) {
					result = api.handle(new Call(name, params, files));
				}
				if (result instanceof Html) {
					send(exchange, 200, ((Html) result).text.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
					return;
				}
				answer.put("status", 1);
				answer.put("info", "成功");
				answer.put("data", result == null ? "" : result);
			} catch (Refusal refusal) {
				answer.put("status", 0);
				answer.put("info", refusal.getMessage());
			}
		}
		// the same object twice in one answer is written out twice, not as a "$ref" the app can't read
		String text = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
		send(exchange, 200, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
