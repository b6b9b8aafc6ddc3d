// Stand-in for the app's servers (dispatch + REST/web), used by tests and the start command:
// the REST server (8282: action.asp, photo_upload.php, /uploads/, /images/), the agreement and address
// pages (8585) and the free board (4300), all answered from the one Store.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import standin.Store.Entry;
import standin.Store.Order;
import standin.Store.PickupPoint;
import standin.Store.Rider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;

final class Rest {
	private static final Gson JSON = new GsonBuilder().disableHtmlEscaping().create(), JS = new Gson();
	private static final List<String> PHOTO_TYPES = Arrays.asList("myphoto", "drivinglicence", "carphoto", "carlicence", "insurancepolicy");
	private final Store store;
	private final Path uploads;
	private final Random random = new Random();

	Rest(Store store, Path uploads) {
		this.store = store;
		this.uploads = uploads;
	}

	interface Page { void handle(HttpExchange x, Map<String, String> p) throws Exception; }

	void install(HttpServer api, HttpServer web, HttpServer board) {
		api.createContext("/api/han/action.asp", h((x, p) -> json(x, action(p))));
		api.createContext("/api/han/rider/photo_upload.php", h((x, p) -> json(x, upload(p, x.getRequestHeaders().getFirst("Host")))));
		api.createContext("/uploads/", h((x, p) -> {
			Path f = uploads.resolve(Paths.get(x.getRequestURI().getPath()).getFileName().toString());
			if (Files.isRegularFile(f)) send(x, 200, "image/jpeg", Files.readAllBytes(f));
			else send(x, 404, "text/plain", new byte[0]);
		}));
		api.createContext("/images/", h((x, p) -> {
			String name = Paths.get(x.getRequestURI().getPath()).getFileName().toString();
			if (name.equals(store.profitModel)) send(x, 200, "image/png", Files.readAllBytes(store.dir.resolve(name)));
			else send(x, 404, "text/plain", new byte[0]);
		}));
		web.createContext("/Agree/", h((x, p) -> {
			String text = store.pages.get(Paths.get(x.getRequestURI().getPath()).getFileName().toString().replace(".html", ""));
			String[] t = text == null ? null : text.split("\n", 2);
			if (t == null) send(x, 404, "text/plain", new byte[0]);
			else html(x, t[0], "<p>" + esc(t.length > 1 ? t[1] : "").replace("\n", "</p><p>") + "</p>");
		}));
		web.createContext("/Addr/juso.html", h(this::address));
		board.createContext("/cbboard/freenote/list.aspx", h(this::board));
	}

	private HttpHandler h(Page page) {
		return x -> {
			try {
				page.handle(x, params(x));
			} catch (Exception e) {
				send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		};
	}

	private static Map<String, String> params(HttpExchange x) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = x.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
		String q = x.getRequestURI().getRawQuery();
		Map<String, String> m = new HashMap<>();
		for (String s : ((q == null ? "" : q) + "&" + body.toString("UTF-8")).split("&")) {
			if (s.isEmpty()) continue;
			int e = s.indexOf('=');
			m.put(URLDecoder.decode(e < 0 ? s : s.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(s.substring(e + 1), "UTF-8"));
		}
		return m;
	}

	private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
		x.close();
	}

	private static void json(HttpExchange x, Object o) throws IOException {
		send(x, 200, "application/json; charset=UTF-8", JSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static void html(HttpExchange x, String title, String body) throws IOException {
		send(x, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> data(Object... rows) { return m("data", Arrays.asList(rows)); }

	private static Map<String, Object> result(boolean ok, String msg) { return data(m("result", ok, "msg", msg)); }

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** Spaces removed, as the pickup search sends its labels. */
	private static String ns(String s) { return s == null ? "" : s.replace(" ", ""); }

	private static boolean within(String ymd, String from, String to) { return ymd.compareTo(from) >= 0 && ymd.compareTo(to) <= 0; }

	private Object action(Map<String, String> p) {
		synchronized (store) {
			Rider r = store.rider(num(p.containsKey("riderid") ? p.get("riderid") : p.getOrDefault("riderID", "")));
			String from = p.getOrDefault("ymd", ""), to = p.getOrDefault("ymd1", "");
			List<Object> rows = new ArrayList<>();
			switch (p.getOrDefault("action", "")) {
			case "GET_AUTH_NUM": {
				String hp = Store.digits(p.get("hp"));
				if (!hp.matches("01\\d{8,9}")) return data(m("result", false, "authnum", ""));
				String code = String.format("%06d", random.nextInt(1000000));
				store.authCodes.put(hp, code);
				return data(m("result", true, "authnum", code));
			}
			case "REGISTER_INTO": {
				Rider x = store.riderByHp(p.get("rHp"));
				if (x == null) return data();
				return data(m("rname", x.name, "hp", x.hp, "jumin", x.jumin, "license", x.license, "licenseurl", x.licenseUrl, "radd1", x.radd1,
						"recommender", x.recommender, "frontimageurl", x.carFrontUrl, "insurancepolicyurl", x.insuranceUrl, "bcaba", x.caba ? "1" : "0",
						"iscall", x.iscall, "bohumtype", x.bohumtype, "licensetype", x.licenseType, "vehicleregistrationurl", x.registrationUrl,
						"myphotos", x.myPhotoUrl));
			}
			case "REG_RECOMMANDER": {
				Rider rec = store.riderByHp(p.get("rHp"));
				if (r == null) return result(false, "기사 정보를 찾을 수 없습니다.");
				if (!r.recommender.isEmpty()) return result(false, "이미 추천인이 등록되어 있습니다.");
				if (rec == null) return result(false, "등록되지 않은 추천인 번호입니다.");
				if (rec == r) return result(false, "본인은 추천인으로 등록할 수 없습니다.");
				r.recommender = rec.hp;
				return result(true, "추천인이 등록되었습니다.");
			}
			case "CHANGE_PICTURE": {
				// type: DriverInfoActivity.PhotoType order (LICENSE, INSURANCE, CAR_FRONT, REGISTRATION_CARD, MY_PHOTO)
				int t = num(p.get("type"));
				String url = p.getOrDefault("imageurl", "");
				if (r == null || url.isEmpty() || t < 0 || t > 4) return result(false, "사진을 등록할 수 없습니다.");
				if (t == 0) r.licenseUrl = url;
				else if (t == 1) r.insuranceUrl = url;
				else if (t == 2) r.carFrontUrl = url;
				else if (t == 3) r.registrationUrl = url;
				else r.myPhotoUrl = url;
				return result(true, "");
			}
			case "GET_BANK_CODE":
				return m("data", store.banks);
			case "SET_RIDER_ACCOUNT": {
				String code = p.getOrDefault("code", ""), account = p.getOrDefault("account", ""), owner = p.getOrDefault("owner", "").trim();
				boolean ok = r != null && account.matches("\\d{6,16}") && !owner.isEmpty();
				boolean bank = false;
				for (Store.Bank b : store.banks) bank |= b.bankcode.equals(code);
				if (ok && bank) {
					r.bankCode = code;
					r.account = account;
					r.owner = owner;
				}
				return result(ok && bank, ok && bank ? "" : "계좌 정보를 확인해 주세요.");
			}
			case "GET_DONE_LIST": {
				// type 0: this rider's orders, 1: pickups this rider requested, 2: pickups this rider drove
				int t = num(p.get("type"));
				List<Order> l = new ArrayList<>();
				for (Order o : store.orders)
					if (r != null && (t == 0 ? !o.caba && o.riderId == r.id : t == 1 ? o.caba && o.poid == r.id : t == 2 && o.caba && o.riderId == r.id)) l.add(o);
				l.sort((a, b) -> b.regTime.compareTo(a.regTime));
				for (Order o : l)
					rows.add(m("orderid", "" + o.id, "poid", "" + o.poid, "state", "" + o.state, "bcaba", o.caba, "cost", "" + o.cost, "receipts", "" + o.receipts,
							"callwhen", "" + o.callWhen, "lat", "" + Store.micro(o.lat), "lng", "" + Store.micro(o.lng), "remark", store.memo(o, true)));
				return m("data", rows);
			}
			case "MonthReport": {
				// ymd1 is "2024-03" or "2024-3"; one row per day of this rider's finished orders
				String[] ym = to.split("-");
				String month = ym.length == 2 ? String.format("%s-%02d-", ym[0], num(ym[1])) : "?";
				TreeMap<Integer, int[]> days = new TreeMap<>();
				for (Order o : store.orders)
					if (r != null && o.riderId == r.id && o.state == 4 && o.doneTime.startsWith(month)) add(days.computeIfAbsent(num(o.doneTime.substring(8, 10)), k -> new int[3]), o);
				for (Map.Entry<Integer, int[]> e : days.entrySet())
					rows.add(m("nday", "" + e.getKey(), "cnt", "" + e.getValue()[0], "cost", "" + e.getValue()[1], "fee", "" + e.getValue()[2]));
				return m("status", "1", "results", Collections.singletonList(m("ridermonthreport", rows)));
			}
			case "RiderCallR": {
				TreeMap<String, int[]> days = new TreeMap<>();
				for (Order o : store.orders)
					if (r != null && o.riderId == r.id && o.state == 4 && within(Store.digits(Store.day(o.doneTime)), from, to))
						add(days.computeIfAbsent(Store.day(o.doneTime), k -> new int[3]), o);
				for (Map.Entry<String, int[]> e : days.entrySet())
					rows.add(m("date", e.getKey(), "cnt", "" + e.getValue()[0], "cost", "" + e.getValue()[1], "receipts", "" + e.getValue()[2]));
				return m("status", "1", "results", Collections.singletonList(m("ridertongjang", rows)));
			}
			case "TONGJANG1": {
				// the rider's ledger rows in the range, oldest first, each with the balance after it
				List<Entry> l = new ArrayList<>();
				for (Entry e : store.ledger) if (r != null && e.riderId == r.id) l.add(e);
				l.sort((a, b) -> a.time.compareTo(b.time));
				int balance = 0;
				for (Entry e : l) {
					balance += e.price;
					if (within(Store.digits(Store.day(e.time)), from, to))
						rows.add(m("type", e.type, "time", e.time, "price", "" + e.price, "sumcoin", "" + balance, "remark", e.remark));
				}
				return m("data", rows);
			}
			case "GET_POSITION_GROUP1":
			case "GET_POSITION_GROUP2":
			case "GET_POSITION_GROUP3": {
				int level = p.get("action").charAt(18) - '0';
				Set<String> seen = new LinkedHashSet<>();
				for (PickupPoint x : store.pickupPoints)
					if (level == 1 || ns(x.p1).equals(ns(p.get("p1"))) && (level == 2 || ns(x.p2).equals(ns(p.get("p2")))))
						seen.add(level == 1 ? x.p1 : level == 2 ? x.p2 : x.p3);
				for (String s : seen) rows.add(m("p" + level, s));
				return m("data", rows);
			}
			case "FIND_POSITION_DATA": {
				// empty p1 and p2: a keyword search by group or point name, one row per group
				String a = ns(p.get("p1")), b = ns(p.get("p2")), c = ns(p.get("p3"));
				Set<String> seen = new HashSet<>();
				for (PickupPoint x : store.pickupPoints)
					if (a.isEmpty() && b.isEmpty() ? (ns(x.p3).contains(c) || ns(x.pname).contains(c)) && seen.add(x.p1 + "|" + x.p2 + "|" + x.p3)
							: ns(x.p1).equals(a) && ns(x.p2).equals(b) && ns(x.p3).equals(c))
						rows.add(a.isEmpty() && b.isEmpty() ? m("p1", x.p1, "p2", x.p2, "p3", x.p3, "pname", "", "lat", "", "lng", "")
								: m("p1", x.p1, "p2", x.p2, "p3", x.p3, "pname", x.pname, "lat", "" + x.lat, "lng", "" + x.lng));
				return m("data", rows);
			}
			default:
				return data();
			}
		}
	}

	private static void add(int[] sums, Order o) {
		sums[0]++;
		sums[1] += o.cost;
		sums[2] += o.receipts;
	}

	/** photo_upload.php: stores the Base64 JPEG and answers its URL on this server. */
	private Object upload(Map<String, String> p, String host) throws IOException {
		String pid = p.getOrDefault("pid", "").replaceAll("[^0-9A-Za-z]", ""), type = p.getOrDefault("type", "");
		byte[] img;
		try {
			img = Base64.getMimeDecoder().decode(p.getOrDefault("photo", ""));
		} catch (IllegalArgumentException e) {
			img = new byte[0];
		}
		if (pid.isEmpty() || !PHOTO_TYPES.contains(type) || img.length == 0 || p.getOrDefault("certkey", "").isEmpty())
			return m("result", false, "type", false, "url", "", "msg", "사진을 등록할 수 없습니다.");
		String name = pid + "_" + type + "_" + System.currentTimeMillis() + ".jpg";
		Files.write(uploads.resolve(name), img);
		return m("result", true, "type", true, "url", "http://" + (host == null ? "127.0.0.1:" + StandInServer.REST_PORT : host) + "/uploads/" + name, "msg", "");
	}

	/** The address search page: its links call the app's WebActivity interface Android.DaumPOST(zonecode, address). */
	private void address(HttpExchange x, Map<String, String> p) throws IOException {
		String q = p.getOrDefault("q", "").trim();
		StringBuilder b = new StringBuilder("<form><input name=\"q\" value=\"" + esc(q) + "\" placeholder=\"도로명, 건물명\"><button>검색</button></form><ul>");
		synchronized (store) {
			for (Store.Address a : store.addresses)
				if (a.address.contains(q))
					b.append("<li><a href=\"#\" onclick='Android.DaumPOST(").append(JS.toJson(a.zonecode)).append(",").append(JS.toJson(a.address))
							.append(");return false;'>[").append(esc(a.zonecode)).append("] ").append(esc(a.address)).append("</a></li>");
		}
		html(x, "주소 검색", b + "</ul>");
	}

	/** The free board: the notices, newest first, marking those the rider has not read. */
	private void board(HttpExchange x, Map<String, String> p) throws IOException {
		StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>번호</th><th>제목</th><th>날짜</th></tr>");
		synchronized (store) {
			Rider r = store.rider(num(p.getOrDefault("riderid", "")));
			List<Store.Notice> l = new ArrayList<>(store.notices);
			l.sort((m, n) -> n.id - m.id);
			for (Store.Notice n : l)
				b.append("<tr><td>").append(n.id).append("</td><td>").append(esc(n.title)).append(r != null && n.id > r.readNoticeId ? " [새글]" : "")
						.append("</td><td>").append(Store.day(n.time)).append("</td></tr><tr><td colspan=\"3\">").append(esc(n.text)).append("</td></tr>");
		}
		html(x, "자유게시판", b + "</table>");
	}
}
