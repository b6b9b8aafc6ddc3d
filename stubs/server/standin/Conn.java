// Stand-in for the app's servers (dispatch + REST/web), used by tests and the start command:
// one dispatch socket (main 8653 or auto 8659). Client packets are 'B', flag, 15-bit LE length,
// body; server packets are 0x02, flag, 15-bit LE length, body, as NetworkThread(_AutoOrder) reads them.
package standin;

import standin.Store.Order;
import standin.Store.Point;
import standin.Store.Rider;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.*;

final class Conn implements Runnable {
	/** The largest order-view distance the app offers (GlobalOption.orderViewDistanceList); it filters nearer itself. */
	static final int MAX_VIEW = 50000;
	static final int PAGE = 5;
	final Store store;
	final Socket sock;
	final boolean auto;
	volatile int riderId;
	private final OutputStream out;
	private final DataInputStream in;
	/** Order id → state last sent in 0x04 on this socket, so each change goes out once. */
	private final Map<Integer, Integer> sent = new HashMap<>();

	Conn(Store store, Socket sock, boolean auto) throws IOException {
		this.store = store;
		this.sock = sock;
		this.auto = auto;
		sock.setTcpNoDelay(true);
		in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
		out = sock.getOutputStream();
	}

	synchronized void send(int flag, int len, byte[] body) {
		byte[] p = new byte[4 + body.length];
		p[0] = 2;
		p[1] = (byte) flag;
		p[2] = (byte) len;
		p[3] = (byte) ((len >> 8) & 0x7f);
		System.arraycopy(body, 0, p, 4, body.length);
		try {
			out.write(p);
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	void send(int flag, byte[] body) { send(flag, body.length, body); }

	void close() {
		try {
			sock.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	public void run() {
		try {
			for (int b; (b = in.read()) >= 0; ) {
				// Every client packet starts with 'B'; anything else is skipped ('V' sends 4 bytes
				// more than its length says).
				if (b != 'B') continue;
				int flag = in.read(), lo = in.read(), hi = in.readUnsignedByte();
				// 'D' announces 4 body bytes but sends none.
				byte[] body = new byte[flag == 'D' ? 0 : lo | (hi & 0x7f) << 8];
				in.readFully(body);
				if (!handle(flag, body)) break;
			}
		} catch (IOException ignored) {
		} finally {
			close();
			store.conns.remove(this);
			synchronized (store) {
				Rider r = store.rider(riderId);
				boolean other = false;
				for (Conn c : store.conns) other |= c.riderId == riderId;
				if (r != null && !other) r.online = false;
			}
		}
	}

	/** The rider's other socket (auto or main), or this one. */
	private Conn peer(boolean wantAuto) {
		for (Conn c : store.conns) if (c.auto == wantAuto && c.riderId == riderId && riderId > 0) return c;
		return this;
	}

	private static String money(int v) { return String.format("%,d원", v); }

	private boolean handle(int f, byte[] b) {
		synchronized (store) {
			Rider r = store.rider(riderId);
			int id = b.length >= 4 ? Buf.le(b, 0) : 0, arg = b.length >= 8 ? Buf.le(b, 4) : 0;
			Order o = store.order(id);
			boolean mine = o != null && r != null && o.riderId == r.id;
			switch (f) {
			case 'C':
				login(Buf.str(b, 0, b.length));
				break;
			case 'Y':
				return false;
			case 'z':
				if (!auto && r != null) send('z', new Buf().i(store.coin(r.id)).bytes());
				break;
			case 'O':
				if (r != null) send('O', store.report(r, sock.getLocalAddress().getHostAddress()));
				break;
			case 0x04:
				orderSearch(r);
				break;
			case 0x1B: {
				int run = 0, done = 0;
				for (Order x : store.orders)
					if (r != null && x.riderId == r.id) {
						if (x.state == 3) run++;
						if (x.state == 4 && x.doneTime.startsWith(Store.today())) done++;
					}
				send(0x1B, new Buf().i(run).i(done).i(r == null ? 0 : r.reorders).bytes());
				break;
			}
			case 'V':
				if (r != null) r.attend = 1;
				send('V', new Buf().i(r == null ? 0 : 1).bytes());
				break;
			case 'J':
			case 'P':
				if (r == null) break;
				if (o == null || o.state != 1) refuse(id, 0, "이미 배차되었거나 없는 오더입니다.");
				else if (store.coin(r.id) < o.receipts) refuse(id, 32, "코인이 부족합니다. 충전 후 이용하세요.");
				else {
					o.state = 2;
					o.riderId = r.id;
					o.assignTime = Store.now();
					send(f, store.detail(o, false));
				}
				break;
			case 'I':
				if (mine && o.state == 2) send('I', store.detail(o, false));
				else refuse(id, 0, "배차할 수 없는 오더입니다.");
				break;
			case '@':
				if (!mine || o.state < 2 || o.state > 3) refuse(id, 0, "배차가 취소된 오더입니다.");
				else if (arg == 1) send('@', new Buf().i(id).i(1).i(0).z(o.dest).bytes());
				else {
					o.state = 3;
					send('=', store.detail(o, true));
				}
				break;
			case ' ':
				if (mine && o.state <= 3) store.release(o);
				break;
			case 'j':
			case 'B':
				if (mine && o.state <= 3) {
					store.release(o);
					r.reorders++;
					send('k', new byte[0]);
				}
				break;
			case 'M':
				if (!mine) break;
				if (o.state == 2 || o.state == 3) store.done(o);
				if (o.state == 4) send('M', new Buf().i(id).i(store.coin(r.id)).i(o.caba ? 1 : 0).bytes());
				break;
			case 'S':
			case 'R':
				if (o == null || r == null || o.riderId != r.id && o.poid != r.id || o.state > 3) break;
				if (arg == 2) store.done(o);
				else if (arg == 0) store.release(o);
				else o.state = 5;
				send(f, new Buf().i(id).i(arg).bytes());
				break;
			case 's':
				if (o != null && r != null && (o.riderId == r.id || o.poid == r.id) && o.state <= 3) {
					o.state = 5;
					o.reason = Buf.str(b, 4, b.length);
					send('s', new Buf().i(id).i(1).z("취소 되었습니다.").bytes());
				} else send('s', new Buf().i(id).i(0).z("취소할 수 없는 오더입니다.").bytes());
				break;
			case 0x11: {
				StringJoiner j = new StringJoiner("|");
				for (Store.Group g : store.groups) j.add(g.id + "/" + g.name);
				send(0x11, new Buf().z(j.toString()).bytes());
				break;
			}
			case 0x10: {
				// The group's points as "rownum/name/addr/lat/lng" (micro-degrees) joined by '|'.
				StringJoiner j = new StringJoiner("|");
				for (Point p : store.points)
					if (p.group == id) j.add(p.id + "/" + p.name + "/" + p.addr + "/" + Store.micro(p.lat) + "/" + Store.micro(p.lng));
				send(0x10, new Buf().z(j.toString()).bytes());
				break;
			}
			case 0x15:
				queryPoints(id, Buf.str(b, 8, Math.min(b.length, 8 + Math.max(0, arg))));
				break;
			case 0x12:
			case 0x39: {
				int la = arg, ln = b.length >= 12 ? Buf.le(b, 8) : 0;
				if (r == null || la <= 0 || ln <= 0) break;
				r.lat = la / 1e6;
				r.lng = ln / 1e6;
				Point p = store.nearestPoint(r.lat, r.lng);
				if (p != null) peer(true).send(0x16, new Buf().i(la).i(ln).lt(p.p1 + "\u0004" + p.p2 + "\u0004" + p.p3 + "\u0004" + p.name).bytes());
				break;
			}
			case 'c': {
				StringJoiner j = new StringJoiner("|");
				int n = 0;
				for (Rider x : store.riders)
					if (x.online && x.id != riderId && x.lat > 0) {
						n++;
						j.add(String.join("\u0004", "" + x.id, x.name, "" + x.employeeNo, "0", "0", "" + x.lat, "" + x.lng, x.caba ? "1" : "0"));
					}
				send('c', new Buf().i(n).t(j.toString()).bytes());
				break;
			}
			case 'W':
				// The app asks on the auto socket but reads the list on the main one: a short (here the count), then the names.
				peer(false).send(0x57, new Buf().s(store.fakeGps.size()).z(String.join("|", store.fakeGps)).bytes());
				break;
			case 'U': {
				Store.PickupPoint p = store.nearestPickup(arg / 1e6, (b.length >= 12 ? Buf.le(b, 8) : 0) / 1e6);
				if (p != null) send('U', new Buf().i(Store.micro(p.lat)).i(Store.micro(p.lng)).lt(p.p1 + "\u0004" + p.p2 + "\u0004" + p.p3 + "\u0004" + p.pname).bytes());
				break;
			}
			case 0x17:
				if (r != null) send(0x17, new Buf().i(registerPickup(r, id, arg, Buf.str(b, 12, b.length))).bytes());
				break;
			case 0x08: {
				int n = 0;
				for (Order x : store.orders)
					if (r != null && x.caba && x.poid == r.id && x.state <= 1) {
						x.state = 5;
						n++;
					}
				send(0x08, new Buf().i(n > 0 ? 1 : 0).bytes());
				break;
			}
			case 0x34:
				riderOrders(r, String.valueOf(id));
				break;
			case '7': {
				Store.Notice n = null;
				for (Store.Notice x : store.notices) if (r != null && x.id > r.readNoticeId && (n == null || x.id > n.id)) n = x;
				if (n != null) send(0x51, new Buf().i(n.id).z(n.title + "\n" + n.text).bytes());
				break;
			}
			case '8':
				if (r != null) r.readNoticeId = Math.max(r.readNoticeId, id);
				break;
			case 'A': {
				Store.Campaign c = store.donation;
				send('A', new Buf().z(c.title + ";" + c.summary + ";" + money(c.total) + ";" + money(c.cost) + ";" + money(r == null ? 0 : store.coin(r.id))).bytes());
				break;
			}
			case 'D': {
				Store.Campaign c = store.donation;
				if (r == null) break;
				if (store.coin(r.id) < c.cost) send('D', new Buf().z("코인이 부족하여 기부할 수 없습니다.").bytes());
				else {
					store.charge(r.id, -c.cost, "기부", c.title);
					c.total += c.cost;
					send('D', new Buf().z(money(c.cost) + " 기부가 완료되었습니다. 감사합니다.").bytes());
				}
				break;
			}
			case '&': {
				Map<String, Integer> per = new TreeMap<>();
				for (Order x : store.orders)
					if (x.state == 1) {
						Point p = store.nearestPoint(x.lat, x.lng);
						per.merge(p == null ? "기타" : p.p2, 1, Integer::sum);
					}
				Buf items = new Buf().i(per.size());
				int k = 0;
				for (Map.Entry<String, Integer> e : per.entrySet()) {
					byte[] it = new Buf().i(e.getValue()).bsh(e.getKey()).bytes();
					items.i(k++).i(it.length).b(it);
				}
				send('&', 4, items.bytes());
				break;
			}
			case 'a':
				register(new String(b, Buf.EUC_KR).split("\u0004", -1));
				break;
			case '%':
				if (r != null && b.length >= 16) {
					r.assign = id != 0;
					r.assignDistance = arg;
					r.assignOverCost = Buf.le(b, 8) != 0;
					r.assignOrderCost = Buf.le(b, 12);
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	private void refuse(int id, int bits, String msg) { send('K', new Buf().i(id).i(bits).i(0).z(msg).bytes()); }

	private void login(String hash) {
		Rider r = store.riderByHp(hash);
		int result = 0;
		String msg = "등록되지 않은 휴대폰입니다. 기사 등록 후 이용해 주세요.";
		if (r != null) switch (r.state) {
		case "active":
			result = 1;
			msg = r.name + " 기사님 로그인 되었습니다.";
			break;
		case "stopped":
			result = 12;
			msg = r.reason.isEmpty() ? "서비스 이용이 정지되었습니다. 센터로 연락해 주세요." : r.reason;
			break;
		case "returned":
			result = 15;
			msg = r.reason;
			break;
		default:
			result = 14;
			msg = "기사 등록을 심사하고 있습니다. 승인 후 이용할 수 있습니다.";
		}
		send('C', new Buf().s(result).s(store.serverVersion).z(msg).bytes());
		if (result != 1) return;
		riderId = r.id;
		r.online = true;
		if (auto) return;
		send('O', store.report(r, sock.getLocalAddress().getHostAddress()));
		int newest = 0;
		for (Store.Notice n : store.notices) newest = Math.max(newest, n.id);
		if (newest > r.readNoticeId) send(0x37, new Buf().i(newest).i(r.readNoticeId).bytes());
	}

	/** 0x04 (the app asks for what is newer than its last order): each open order within MAX_VIEW of the rider's reported position (all while none is known) once, and each change of an order this socket was shown or this rider was given. */
	private void orderSearch(Rider r) {
		List<Order> list = new ArrayList<>();
		for (Order o : store.orders) {
			Integer prev = sent.get(o.id);
			boolean open = prev == null && o.state == 1 && (r == null || r.lat <= 0 || Store.dist(r.lat, r.lng, o.lat, o.lng) <= MAX_VIEW);
			boolean changed = prev != null ? prev != o.state : r != null && o.state == 2 && o.riderId == r.id;
			if (open || changed) {
				list.add(o);
				sent.put(o.id, o.state);
			}
		}
		Buf p = new Buf().i(list.size());
		for (Order o : list) {
			Rider or = store.rider(o.riderId);
			byte[] text = String.join("\u0004", o.start, o.dest, "" + o.cost, "" + o.sex, "" + o.companyId, "" + o.locate, "" + o.riderId,
					"" + o.autoState, o.regTime, or == null ? "0" : "" + or.employeeNo, "" + o.receipts, Store.hm(o.regTime)).getBytes(Buf.EUC_KR);
			p.s(text.length).s(o.caba ? 1 : 0).i(o.state).i(o.id).i(o.poid).i(Store.micro(o.lat)).i(Store.micro(o.lng)).b(text);
		}
		byte[] body = p.bytes();
		send(0x04, Math.min(body.length, 0x7fff), body);
	}

	/** 0x15: points whose name, address or area names hold the keyword, PAGE a page, then a "more" item (rownum 0) if more remain. */
	private void queryPoints(int page, String key) {
		List<Point> hit = new ArrayList<>();
		for (Point p : store.points)
			if (!key.isEmpty() && (p.name + p.addr + p.p1 + p.p2 + p.p3).contains(key)) hit.add(p);
		Buf list = new Buf();
		int n = 0;
		for (int k = page * PAGE; k < Math.min(hit.size(), (page + 1) * PAGE); k++, n++) {
			Point p = hit.get(k);
			list.i(p.id).i(Store.micro(p.lat)).i(Store.micro(p.lng)).lt(p.name).lt(p.addr);
		}
		if (hit.size() > (page + 1) * PAGE) {
			list.i(0).i(0).i(0).lt("").lt("");
			n++;
		}
		byte[] l = list.bytes();
		send(0x15, 8, new Buf().i(n).i(l.length).b(l).bytes());
	}

	/** 0x17: the rider's pickup request (CabaActivity: "type\x04time start\x04end\x06vehicle\x04cost\x04locate") becomes an open pickup order. */
	private int registerPickup(Rider r, int lat, int lng, String loc) {
		for (Order x : store.orders) if (x.caba && x.poid == r.id && x.state <= 1) return x.id;
		String[] f = loc.split("\u0004", -1);
		String[] endVehicle = (f.length > 2 ? f[2] : "").split("\u0006", -1);
		Order o = new Order();
		o.caba = true;
		o.poid = r.id;
		o.lat = lat / 1e6;
		o.lng = lng / 1e6;
		o.start = f[0] + ")" + (f.length > 1 ? f[1].trim() : "");
		o.dest = endVehicle[0].trim();
		o.carInfo = endVehicle.length > 1 ? endVehicle[1].trim() : "";
		String cost = f.length > 3 ? Store.digits(f[3]) : "";
		o.cost = cost.isEmpty() ? 0 : Integer.parseInt(cost);
		o.remark = f.length > 4 ? f[4].trim() : "";
		o.company = r.company;
		o.customerName = r.name;
		o.customerTel = r.hp;
		return store.addOrder(o).id;
	}

	/** 0x34: the orders this rider finished on that day (yyyymmdd). */
	private void riderOrders(Rider r, String ymd) {
		String d = ymd.length() == 8 ? ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + "-" + ymd.substring(6) : ymd;
		Buf items = new Buf();
		int n = 0;
		for (Order o : store.orders)
			if (r != null && o.riderId == r.id && o.state == 4 && o.doneTime.startsWith(d)) {
				byte[] it = new Buf().i(o.id).i(o.state).i(o.cost).i(o.receipts).bsh(o.doneTime + ":00")
						.bsh(o.start + "\u0004" + o.dest + "\u0004" + o.payType).bytes();
				items.i(it.length).i(n++).b(it);
			}
		byte[] l = items.bytes();
		send(0x34, 8, new Buf().i(n).i(l.length).b(l).bytes());
	}

	/** 'a': name, phone, resident no, licence no, address, licence URL, recommender, driver type (0 call, 1 pickup, 2 both), insurance URL, car front URL, registration URL, insurance type, licence type[, my photo URL]. */
	private void register(String[] f) {
		if (f.length < 13 || f[0].trim().isEmpty() || Store.digits(f[1]).isEmpty()) {
			send('a', new Buf().i(0).i(0).z("필수 항목이 누락되었습니다.").bytes());
			return;
		}
		Rider n = store.riderByHp(f[1]);
		if (n != null && ("active".equals(n.state) || "stopped".equals(n.state))) {
			send('a', new Buf().i(0).i(0).z("이미 등록된 휴대폰 번호입니다.").bytes());
			return;
		}
		if (n == null) {
			n = new Rider();
			for (Rider x : store.riders) {
				n.id = Math.max(n.id, x.id);
				n.employeeNo = Math.max(n.employeeNo, x.employeeNo);
			}
			n.id++;
			n.employeeNo++;
			n.createDate = Store.now();
			store.riders.add(n);
		}
		n.name = f[0].trim();
		n.hp = Store.digits(f[1]);
		n.jumin = f[2];
		n.license = f[3];
		n.radd1 = f[4];
		n.licenseUrl = f[5];
		n.recommender = f[6];
		n.caba = !"0".equals(f[7]);
		n.iscall = "2".equals(f[7]) ? "1" : "0";
		n.insuranceUrl = f[8];
		n.carFrontUrl = f[9];
		n.registrationUrl = f[10];
		n.bohumtype = f[11];
		n.licenseType = f[12];
		if (f.length > 13) n.myPhotoUrl = f[13];
		n.state = "pending";
		n.reason = "";
		send('a', new Buf().i(n.id).i(n.employeeNo).z(n.name + " 기사님의 등록 신청이 접수되었습니다. 승인 후 이용할 수 있습니다.").bytes());
	}
}
