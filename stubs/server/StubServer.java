// Replacement for the maker's config server and sdk-selector, which can't be had here, on the JDK's
// own HTTPS server (127.0.0.1 only) with the build's self-signed key target/stub.p12 (made by
// `mvn process-classes`). Run from the project: java stubs/server/StubServer.java [port]
// - /sk/UMHZHC/tcdzz/HZHC05/<file>: the file of that name in stubs/server/config/
// - /sdk-selector/sdk/select: {"status":0,"bstring":…,"cstring":…} from the row of
//   stubs/server/select.txt (carrier, bstring, cstring, tab-separated) for the posted carrier;
//   {"status":1} when no row has it
// - /sdk-selector/log/sdkPay: prints each posted record
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	static final Path DIR = Path.of("stubs/server");

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		char[] password = "changeit".toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(new File("target/stub.p12"), password), password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/sk/UMHZHC/tcdzz/HZHC05/", exchange -> {
			Path file = DIR.resolve("config").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
			if (Files.isRegularFile(file)) {
				reply(exchange, 200, Files.readString(file));
			} else {
				reply(exchange, 404, "");
			}
		});
		server.createContext("/sdk-selector/sdk/select", exchange -> {
			String answer = "{\"status\":1}";
			for (String param : body(exchange).split("&")) {
				for (String row : Files.readAllLines(DIR.resolve("select.txt"))) {
					String[] cols = row.split("\t");
					if (param.equals("carrier=" + cols[0])) {
						answer = "{\"status\":0,\"bstring\":\"" + cols[1] + "\",\"cstring\":\"" + cols[2] + "\"}";
					}
				}
			}
			reply(exchange, 200, answer);
		});
		server.createContext("/sdk-selector/log/sdkPay", exchange -> {
			System.out.println("sdkPay: " + body(exchange));
			reply(exchange, 200, "ok");
		});
		server.start();
		System.out.println("StubServer on https://127.0.0.1:" + port);
	}

	static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
