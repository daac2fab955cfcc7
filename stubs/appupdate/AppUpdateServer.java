package appupdate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside app update server that UpdateApplicationActivity.getUpdateUrl addresses.
 * It answers the "update" request (an update when the "ver" sent is older than its latest version of
 * "appid") and the "push" request (its other apps), in the text form UpdateApplicationActivity.parseText
 * reads, and serves the package files it names under /files/. The address in the code stays: the
 * JVM's proxy setting (http.proxyHost=localhost, http.proxyPort=this server's port) sends it here.
 */
public class AppUpdateServer implements HttpHandler {

	/** The server's data: package, name, latest version, description. */
	public final List<String[]> apps = new ArrayList<String[]>();

	private final HttpServer server;

	public AppUpdateServer(int port) throws IOException {
		apps.add(new String[] { "com.raldefen.android.PSSolvalixPro", "PS Solvalix Pro", "1.0", "Photo editor and album." });
		apps.add(new String[] { "com.raldefen.android.fl", "Flashlight", "1.0", "A flashlight." });
		apps.add(new String[] { "com.bgames.android.bikerace", "Crazy Bike", "1.0", "A bike racing game." });
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.startsWith("/files/")) {
			String[] app = find(path.substring(7).replace(".apk", ""));
			body = app == null ? null : ("package " + app[0] + " " + app[2] + "\n").getBytes("UTF-8");
		} else {
			body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		if (body != null)
			out.write(body);
		out.close();
	}

	String answer(Map<String, String> q) {
		String asking = q.get("appid");
		if ("update".equals(q.get("c"))) {
			String[] app = find(asking);
			if (app == null || compareVersions(q.get("ver"), app[2]) >= 0)
				return "{\"status\":false}";
			return "{\"status\":true,\"title\":" + str(app[1] + " " + app[2])
					+ ",\"app_name\":" + str(app[1]) + ",\"app_version\":" + str(app[2])
					+ ",\"update_type\":1,\"update_check_interval\":1,\"update_description\":" + str(app[3])
					+ ",\"update_url\":" + str("market://details?id=" + app[0])
					+ ",\"update_url2\":" + str(fileUrl(app)) + ",\"show_type\":\"0\",\"show_url\":null}";
		}
		StringBuilder list = new StringBuilder();
		for (String[] app : apps) {
			if (app[0].equals(asking))
				continue;
			list.append(list.length() == 0 ? "" : ",").append("{\"app_name\":").append(str(app[1]))
					.append(",\"app_description\":").append(str(app[3]))
					.append(",\"app_launch_type\":").append(str(app[0]))
					.append(",\"app_store_url\":").append(str("market://details?id=" + app[0]))
					.append(",\"app_download_url\":").append(str(fileUrl(app))).append("}");
		}
		return "{\"status\":" + (list.length() > 0) + ",\"show_type\":\"0\",\"show_url\":null,\"apps\":[" + list + "]}";
	}

	private String[] find(String pkg) {
		for (String[] app : apps)
			if (app[0].equals(pkg))
				return app;
		return null;
	}

	private String fileUrl(String[] app) {
		return "http://localhost:" + getPort() + "/files/" + app[0] + ".apk";
	}

	/** Dotted versions compared number by number; a missing version is the oldest. */
	static int compareVersions(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(x, i) - num(y, i);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int num(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A JSON string: quotes and backslashes escaped with a backslash, control and non-ASCII characters as \\u escapes. */
	private static String str(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}
}
