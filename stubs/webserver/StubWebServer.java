// Stand-in for the app's web server, which can't be had here. It answers the data page that
// UserFriend reads (pubapplication.c_read_pubxml_url, c_lb=6: the users that c_uid follows) from
// stubs/data/users.txt, and serves the pictures named there from stubs/data.
// Start it from the project folder: java -cp target/classes webserver.StubWebServer 8080
package webserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public class StubWebServer {
	private final HttpServer server;
	private final Path dataDir;
	// number -> {number, name, picture file, followed numbers}
	private final Map<String, String[]> users = new HashMap<>();

	public StubWebServer(int port, Path dataDir) throws IOException {
		this.dataDir = dataDir;
		for (String line : Files.readAllLines(dataDir.resolve("users.txt"), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] user = line.split("\\|", -1);
				users.put(user[0], user);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/app/readpubxml.asp", this::readPubXml);
		server.createContext("/pic/", this::picture);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void readPubXml(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		if (!"6".equals(query.get("c_lb")) || !md5("ixvevio_pubdata_" + query.get("c_acdate")).equals(query.get("c_ac"))) {
			send(exchange, 400, new byte[0]);
			return;
		}
		String site = "http://" + exchange.getRequestHeaders().getFirst("Host");
		StringBuilder lists = new StringBuilder();
		int count = 0;
		String[] user = users.get(query.get("c_uid"));
		for (String number : user == null || user[3].isEmpty() ? new String[0] : user[3].split(",")) {
			String[] friend = users.get(number);
			count++;
			// The app reads a value of one character or less as empty.
			lists.append("<lists><f_userno>").append(number)
					.append("</f_userno><f_name>").append(friend[1].isEmpty() ? "0" : friend[1])
					.append("</f_name><f_userpic>").append(friend[2].isEmpty() ? "0" : site + "/pic/" + friend[2])
					.append("</f_userpic></lists>");
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><t_count>" + count + "</t_count><date_count>"
				+ count + "</date_count>" + lists + "</root>";
		send(exchange, 200, xml.getBytes(StandardCharsets.UTF_8));
	}

	private void picture(HttpExchange exchange) throws IOException {
		Path file = dataDir.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
		if (Files.isRegularFile(file)) {
			send(exchange, 200, Files.readAllBytes(file));
		} else {
			send(exchange, 404, new byte[0]);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(String text) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		new StubWebServer(Integer.parseInt(args[0]), Paths.get("stubs", "data"));
	}
}
