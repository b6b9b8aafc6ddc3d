// Stand-in for the app's servers, used by tests (in-process) and the start command (main):
// the dispatch server (main socket 8653, auto-order socket 8659) and the REST/web server
// (8282 REST and uploads, 8585 agreement and address pages, 4300 free board), answering from one
// Store seeded from stubs/standin-data.json (or -Dstandin.data=<file>), on loopback.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StandInServer {
	public static final int MAIN_PORT = 8653, AUTO_PORT = 8659, REST_PORT = 8282, WEB_PORT = 8585, BOARD_PORT = 4300;
	/** The auto socket gets 'Z' this often; the app's sockets time out after 60 s of silence. */
	static final int ALIVE_SECONDS = 20;
	public final Store store;
	public final Path uploads;
	private final List<ServerSocket> listeners = new ArrayList<>();
	private final List<HttpServer> https = new ArrayList<>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-alive"));

	private StandInServer(Store store) throws IOException {
		this.store = store;
		uploads = Files.createTempDirectory("standin-uploads");
	}

	/** Loads the data file and listens on the default ports; returns when listening. */
	public static StandInServer start() throws Exception {
		return start(Paths.get(System.getProperty("standin.data", "stubs/standin-data.json")));
	}

	public static StandInServer start(Path dataFile) throws Exception {
		StandInServer s = new StandInServer(Store.load(dataFile));
		try {
			s.listen(MAIN_PORT, false);
			s.listen(AUTO_PORT, true);
			HttpServer api = s.http(REST_PORT), web = s.http(WEB_PORT), board = s.http(BOARD_PORT);
			new Rest(s.store, s.uploads).install(api, web, board);
			for (HttpServer h : s.https) h.start();
		} catch (IOException e) {
			s.stop();
			throw e;
		}
		s.timer.scheduleAtFixedRate(() -> {
			for (Conn c : s.store.conns) if (c.auto) c.send('Z', new byte[0]);
		}, ALIVE_SECONDS, ALIVE_SECONDS, TimeUnit.SECONDS);
		return s;
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	private void listen(int port, boolean auto) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		listeners.add(ss);
		daemon(() -> {
			while (!ss.isClosed()) {
				try {
					Socket sock = ss.accept();
					Conn c = new Conn(store, sock, auto);
					store.conns.add(c);
					daemon(c, "standin-" + (auto ? "auto" : "main")).start();
				} catch (IOException ignored) {
				}
			}
		}, "standin-accept-" + port).start();
	}

	private HttpServer http(int port) throws IOException {
		HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		https.add(h);
		return h;
	}

	/** Closes the main port, as a dispatch server that is down, or listens on it again. */
	public void mainPort(boolean open) throws IOException {
		if (open) listen(MAIN_PORT, false);
		else for (ServerSocket ss : listeners) if (ss.getLocalPort() == MAIN_PORT) ss.close();
	}

	/** The auto-order sockets open now. */
	public int autoSockets() {
		int n = 0;
		for (Conn c : store.conns) if (c.auto) n++;
		return n;
	}

	public void stop() {
		timer.shutdownNow();
		for (ServerSocket ss : listeners) {
			try {
				ss.close();
			} catch (IOException ignored) {
			}
		}
		for (Conn c : store.conns) c.close();
		for (HttpServer h : https) h.stop(0);
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = args.length > 0 ? start(Paths.get(args[0])) : start();
		System.out.println("stand-in servers listening on 127.0.0.1: main " + MAIN_PORT + ", auto " + AUTO_PORT + ", REST " + REST_PORT
				+ ", web " + WEB_PORT + ", board " + BOARD_PORT + " (uploads in " + s.uploads + ")");
		Thread.currentThread().join();
	}
}
