// Stand-in for the app's servers (dispatch + REST/web), used by tests and the start command:
// the one in-memory store that every answer is computed from, seeded from stubs/standin-data.json.
// Tests call its public methods to make things happen on the server's side.
package standin;

import com.google.gson.Gson;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {
	public static class Rider {
		public int id, employeeNo, sex = 1, attend = 1, normalOrder, readNoticeId;
		public boolean caba, online, assign, assignOverCost;
		public int assignDistance = 1000, assignOrderCost, reorders;
		public double lat, lng;
		/** "active", "stopped", "returned" (registration sent back) or "pending" (registration under review). */
		public String state = "active", reason = "", hp = "", name = "", company = "", jumin = "", license = "",
				licenseType = "", insuranceNo = "", bohumtype = "0", radd1 = "", recommender = "", iscall = "0",
				licenseUrl = "", insuranceUrl = "", carFrontUrl = "", registrationUrl = "", myPhotoUrl = "",
				bankCode = "", account = "", owner = "", virtualBank = "", virtualAccount = "", createDate = "";
	}

	/** state: 0 예약, 1 접수 (open), 2 배차, 3 진행, 4 종료 (done), 5 취소, 6 대기, 7 재접, 8 부과. */
	public static class Order {
		public int id, state = 1, cost, receipts, callWhen, riderId, poid, sex, locate = 1, companyId = 1, autoState;
		public boolean caba;
		public double lat, lng;
		public String start = "", dest = "", company = "", companyTel = "", customerTel = "", customerName = "",
				remark = "", payType = "현금", regTime = "", assignTime = "", doneTime = "", way1 = "", way2 = "",
				way3 = "", carInfo = "", carNumber = "", carType = "", reason = "";
	}

	public static class Entry { public int riderId, price; public String time = "", type = "", remark = ""; }
	public static class Group { public int id; public String name = ""; }
	public static class Point { public int id, group; public double lat, lng; public String name = "", addr = "", p1 = "", p2 = "", p3 = ""; }
	public static class PickupPoint { public double lat, lng; public String p1 = "", p2 = "", p3 = "", pname = ""; }
	public static class Bank { public String bankcode = "", name = ""; }
	public static class Notice { public int id; public String title = "", text = "", time = ""; }
	public static class Campaign { public String title = "", summary = ""; public int total, cost; }
	public static class Address { public String zonecode = "", address = ""; }

	public List<Rider> riders = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();
	public List<Entry> ledger = new ArrayList<>();
	public List<Group> groups = new ArrayList<>();
	public List<Point> points = new ArrayList<>();
	public List<PickupPoint> pickupPoints = new ArrayList<>();
	public List<Bank> banks = new ArrayList<>();
	public List<Notice> notices = new ArrayList<>();
	public List<Address> addresses = new ArrayList<>();
	public List<String> fakeGps = new ArrayList<>();
	public Map<String, String> pages = new HashMap<>();
	public Campaign donation = new Campaign();
	public String centerTel = "";
	/** The profit-model picture, a file beside the data file; the REST server serves it under /images/. */
	public String profitModel = "";
	transient Path dir;
	public volatile int serverVersion;
	/** Auth codes issued by GET_AUTH_NUM, per phone. */
	public final transient Map<String, String> authCodes = new HashMap<>();
	final transient List<Conn> conns = new CopyOnWriteArrayList<>();

	static Store load(Path file) throws Exception {
		Store s;
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			s = new Gson().fromJson(r, Store.class);
		}
		for (Order o : s.orders) {
			o.regTime = when(o.regTime);
			o.assignTime = when(o.assignTime);
			o.doneTime = when(o.doneTime);
		}
		for (Entry e : s.ledger) e.time = when(e.time);
		for (Notice n : s.notices) n.time = when(n.time);
		for (Rider r : s.riders) r.createDate = when(r.createDate);
		s.dir = file.toAbsolutePath().getParent();
		return s;
	}

	/** Data-file times may be relative: "D-1 14:20" is yesterday at 14:20, "D 09:00" today. */
	static String when(String t) {
		if (t == null || !t.startsWith("D")) return t == null ? "" : t;
		int sp = t.indexOf(' ');
		return LocalDate.now().plusDays(sp > 1 ? Integer.parseInt(t.substring(1, sp)) : 0) + t.substring(sp);
	}

	static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }

	static String today() { return LocalDate.now().toString(); }

	static int micro(double deg) { return (int) Math.round(deg * 1e6); }

	static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static double dist(double lat1, double lng1, double lat2, double lng2) {
		double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), c = Math.sin((lng2 - lng1) * p / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * c * c));
	}

	// ---- look-ups ----

	public synchronized Rider rider(int id) {
		for (Rider r : riders) if (r.id == id) return r;
		return null;
	}

	/** By the phone number in any form (dashes, +82), or by the MD5 hex of it that the app's login sends. */
	public synchronized Rider riderByHp(String hp) {
		if (hp == null) return null;
		boolean hash = hp.trim().matches("[0-9a-fA-F]{32}");
		String d = digits(hp.replace("+82", "0"));
		for (Rider r : riders)
			if (hash ? md5(digits(r.hp)).equalsIgnoreCase(hp.trim()) : !d.isEmpty() && digits(r.hp).equals(d)) return r;
		return null;
	}

	public synchronized Order order(int id) {
		for (Order o : orders) if (o.id == id) return o;
		return null;
	}

	/** The coin is the rider's ledger balance. */
	public synchronized int coin(int riderId) {
		int c = 0;
		for (Entry e : ledger) if (e.riderId == riderId) c += e.price;
		return c;
	}

	public synchronized boolean isOnline(int riderId) {
		Rider r = rider(riderId);
		return r != null && r.online;
	}

	synchronized Point nearestPoint(double lat, double lng) {
		Point best = null;
		for (Point p : points) if (best == null || dist(lat, lng, p.lat, p.lng) < dist(lat, lng, best.lat, best.lng)) best = p;
		return best;
	}

	synchronized PickupPoint nearestPickup(double lat, double lng) {
		PickupPoint best = null;
		for (PickupPoint p : pickupPoints) if (best == null || dist(lat, lng, p.lat, p.lng) < dist(lat, lng, best.lat, best.lng)) best = p;
		return best;
	}

	// ---- changes, for tests and the protocol ----

	public synchronized Order addOrder(String start, String dest, double lat, double lng, int cost, int fee) {
		Order o = new Order();
		o.start = start;
		o.dest = dest;
		o.lat = lat;
		o.lng = lng;
		o.cost = cost;
		o.receipts = fee;
		o.company = "한강물류";
		o.companyTel = centerTel;
		return addOrder(o);
	}

	/** Adds an order as given; an id of 0 gets the next free id, an empty time gets now. */
	public synchronized Order addOrder(Order o) {
		if (o.id == 0) {
			for (Order x : orders) o.id = Math.max(o.id, x.id);
			o.id++;
		}
		if (o.regTime.isEmpty()) o.regTime = now();
		orders.add(o);
		return o;
	}

	public synchronized void setOrderState(int orderId, int state) { order(orderId).state = state; }

	/** Server auto-dispatch: the order goes to the rider in state 2 with that auto state (1-3); the next 0x04 carries it. */
	public synchronized void assignByServer(int orderId, int riderId, int autoState) {
		Order o = order(orderId);
		o.state = 2;
		o.riderId = riderId;
		o.autoState = autoState;
		o.assignTime = now();
	}

	/** Cancels an order; its rider (if any) gets 0x35 with the message. */
	public synchronized void cancelOrder(int orderId, String message) {
		Order o = order(orderId);
		o.state = 5;
		o.reason = message;
		if (o.riderId > 0)
			toMain(o.riderId, 0x35, new Buf().i(o.id).i(coin(o.riderId)).s(o.caba ? 1 : 0).s(message.getBytes(Buf.EUC_KR).length).t(message).bytes());
	}

	/** Closes an open order (taken off the board, state 5); online riders get 'd'. */
	public synchronized void closeOrder(int orderId) {
		order(orderId).state = 5;
		for (Rider r : riders) if (r.online) toMain(r.id, 'd', new Buf().i(orderId).bytes());
	}

	/** Posts a notice; online riders get the notice pointer 0x37 (newest id, their read id). */
	public synchronized Notice postNotice(String title, String text) {
		Notice n = new Notice();
		for (Notice x : notices) n.id = Math.max(n.id, x.id);
		n.id++;
		n.title = title;
		n.text = text;
		n.time = now();
		notices.add(n);
		for (Rider r : riders) if (r.online) toMain(r.id, 0x37, new Buf().i(n.id).i(r.readNoticeId).bytes());
		return n;
	}

	/** The dispatcher's order notice 'x' (order id, longitude, latitude, memo) to online riders. */
	public synchronized void pushDispatcherNotice(int orderId, String memo) {
		Order o = order(orderId);
		for (Rider r : riders)
			if (r.online) toMain(r.id, 'x', new Buf().i(orderId).i(o == null ? 0 : micro(o.lng)).i(o == null ? 0 : micro(o.lat)).z(memo).bytes());
	}

	/** The server-assignment setting '%' (assign, distance, over-cost, order cost) to the rider. */
	public synchronized void pushAssignment(int riderId, boolean assign, int distance, boolean overCost, int orderCost) {
		Rider r = rider(riderId);
		r.assign = assign;
		r.assignDistance = distance;
		r.assignOverCost = overCost;
		r.assignOrderCost = orderCost;
		toMain(riderId, '%', new Buf().i(assign ? 1 : 0).i(distance).i(overCost ? 1 : 0).i(orderCost).bytes());
	}

	/** "active", "stopped", "returned" or "pending"; the reason is the login message. */
	public synchronized void setRiderState(int riderId, String state, String reason) {
		Rider r = rider(riderId);
		r.state = state;
		r.reason = reason;
	}

	/** Writes a ledger row (a positive amount charges the coin). */
	public synchronized void charge(int riderId, int amount, String type, String remark) {
		Entry e = new Entry();
		e.riderId = riderId;
		e.price = amount;
		e.type = type;
		e.remark = remark;
		e.time = now();
		ledger.add(e);
	}

	/** Closes an order as done by its rider: state 4, the fee taken from the coin. */
	synchronized void done(Order o) {
		o.state = 4;
		o.doneTime = now();
		if (o.receipts != 0 && o.riderId > 0) charge(o.riderId, -o.receipts, "수수료", "오더 " + o.id + " 완료");
	}

	/** Puts an order back on the board. */
	synchronized void release(Order o) {
		o.state = 1;
		o.riderId = 0;
		o.autoState = 0;
	}

	void toMain(int riderId, int flag, byte[] body) {
		for (Conn c : conns) if (!c.auto && c.riderId == riderId) c.send(flag, body.length, body);
	}

	// ---- texts shared by the socket and REST answers ----

	static String hm(String t) { return t.length() >= 16 ? t.substring(11, 16) : ""; }

	static String day(String t) { return t.length() >= 10 ? t.substring(0, 10) : ""; }

	/** The 20 order fields of PacketOrderDetail's memo and GET_DONE_LIST's remark, joined by 0x04. */
	synchronized String memo(Order o, boolean withDest) {
		Rider r = rider(o.riderId);
		String tel = digits(o.customerTel);
		return String.join("\u0004", o.company, o.companyTel, hm(o.regTime), o.customerTel, o.customerName, o.start,
				withDest ? o.dest : "", o.remark, tel.length() >= 4 ? tel.substring(tel.length() - 4) : tel, hm(o.assignTime),
				o.payType, day(o.assignTime), o.way1, o.way2, o.way3, o.carInfo, o.carNumber, o.carType,
				r == null ? "" : String.valueOf(r.employeeNo), r == null ? "" : r.hp);
	}

	/** PacketOrderDetail body ('J', 'P', 'I', '='). */
	synchronized byte[] detail(Order o, boolean withDest) {
		return new Buf().i(o.id).i(0).s(o.state).s(o.caba ? 1 : 0).i(o.cost).i(o.receipts).s(o.callWhen).s(0)
				.i(micro(o.lat)).i(micro(o.lng)).z(memo(o, withDest)).bytes();
	}

	/** PacketReport body ('O'): seven ints, then the memo of 32 fields joined by 0x04; host is the address the app reached. */
	synchronized byte[] report(Rider r, String host) {
		int cost = 0, receipts = 0, count = 0;
		for (Order o : orders)
			if (o.riderId == r.id && o.state == 4 && o.doneTime.startsWith(today())) {
				count++;
				cost += o.cost;
				receipts += o.receipts;
			}
		String hp = digits(r.hp);
		String notice = String.join("\n", r.employeeNo + "번", r.name + " 기사님", "[소   속] " + r.company,
				"[연락처] " + (hp.length() == 11 ? hp.substring(0, 3) + "-" + hp.substring(3, 7) + "-" + hp.substring(7) : hp),
				"[은   행]:" + (r.virtualAccount.isEmpty() ? "미등록" : r.virtualBank + r.virtualAccount),
				"[면허No]" + r.license, "[보험No]" + r.insuranceNo, "Tel" + centerTel);
		String bank = "";
		for (Bank b : banks) if (b.bankcode.equals(r.bankCode)) bank = b.name + "|" + b.bankcode + "|" + r.account + "|" + r.owner;
		Rider rec = riderByHp(r.recommender);
		String[] m = new String[32];
		Arrays.fill(m, "");
		m[0] = notice;
		m[2] = "0";
		m[3] = "0";
		m[4] = r.caba ? "1" : "0";
		m[5] = String.valueOf(r.normalOrder);
		m[6] = String.valueOf(r.sex);
		m[7] = "0";
		m[8] = "9";
		m[9] = "0";
		m[10] = String.valueOf(r.id);
		m[11] = r.caba ? "1" : "0";
		m[13] = String.valueOf(r.attend);
		m[14] = "0";
		m[15] = "0";
		m[16] = "0";
		m[17] = r.licenseUrl;
		m[22] = r.hp;
		m[23] = r.name;
		m[24] = r.insuranceUrl;
		m[25] = r.carFrontUrl;
		m[26] = r.registrationUrl;
		m[27] = profitModel.isEmpty() ? "" : "http://" + host + ":" + StandInServer.REST_PORT + "/images/" + profitModel;
		m[28] = bank;
		m[29] = String.valueOf(r.employeeNo);
		m[30] = rec == null ? "" : rec.id + "|" + rec.hp;
		m[31] = r.myPhotoUrl;
		return new Buf().i(cost).i(receipts).i(-coin(r.id)).i(count).i(r.id).i(0).i(0).z(String.join("\u0004", m)).bytes();
	}
}
