/*
 * Replacement, own code, for the app's server, which can't be had: takes the form POSTs of the check
 * and plus-one requests, counts them per path and package_name, and answers {"status":"true"} for a
 * non-empty package_name, {"status":"false"} otherwise. Plain JDK, for this machine only.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

	public static final int PORT = 8765;

	private final HttpServer server;
	private final Map<String, Integer> calls = new ConcurrentHashMap<>();

	public AppServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		new AppServer(port).start();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** How many requests named this package_name on this path. */
	public int calls(String path, String packageName) {
		return calls.getOrDefault(path + " " + packageName, 0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String packageName = "";
		for (String pair : body.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals("package_name")) {
				packageName = URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
			}
		}
		calls.merge(exchange.getRequestURI().getPath() + " " + packageName, 1, Integer::sum);
		byte[] answer = ("{\"status\":\"" + !packageName.isEmpty() + "\"}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
}
