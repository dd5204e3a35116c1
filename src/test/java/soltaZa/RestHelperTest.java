/*
 * Tests RestHelper against an in-process HttpServer on a free port. For a direct request the
 * server echoes the method, X-Key header and body, so each form of performAPICall can be checked
 * by its response text. For an absolute request URI, as a proxy receives one, it returns the
 * Proxy-Authorization header instead, with a 407 Basic challenge when that header is missing. This
 * lets the second test decode the credentials RestHelper sends.
 */
package soltaZa;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.sun.net.httpserver.HttpServer;

import io.restassured.response.Response;
import reusableLibrary.Encryption;
import soltaZa.RestHelper.RequestType;

public class RestHelperTest {

	private HttpServer server;
	private String url;
	private final RestHelper rest = new RestHelper();

	/** Answers each request with its method, X-Key header and body; asks a proxied request for credentials once. */
	@BeforeClass
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build url.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String auth = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
			// A request sent through a proxy carries the full URL in its request line; a direct
			// request carries only the path.
			boolean proxied = exchange.getRequestURI().isAbsolute();
			if (proxied && auth == null) {
				exchange.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"test\"");
			}
			// A missing header becomes the text "null" through String.valueOf, and an empty body
			// leaves a trailing space after it.
			String answer = proxied ? String.valueOf(auth) : exchange.getRequestMethod() + " "
					+ exchange.getRequestHeaders().getFirst("X-Key") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// A 407 with the Basic challenge makes the client send its proxy credentials on the
			// next request, which then gets 200.
			exchange.sendResponseHeaders(proxied && auth == null ? 407 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/users";
	}

	@AfterClass(alwaysRun = true)
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void sendsEachMethodWithEachHeaderForm() {
		// Traced: method GET, no X-Key header gives "null", and the empty body follows the last
		// space, giving "GET null ".
		assertEquals(rest.performAPICall(url, "", RequestType.GET, "getUsers").asString(), "GET null ");
		String body = rest.getJsonBody("user");
		// The map form adds each entry as a header, so the echo holds "map" between the method and
		// the body.
		Response post = rest.performAPICall(url, body, RequestType.POST, Collections.singletonMap("X-Key", "map"), "addUser");
		assertEquals(post.asString(), "POST map " + body);
		// The body comes from getJsonBody("user") and must hold the name field checked here.
		assertTrue(body.contains("\"name\":\"Asha\""), body);
		assertEquals(rest.performAPICall(url, "{}", RequestType.PUT, "X-Key", "one", "editUser").asString(), "PUT one {}");
		Response delete = rest.performAPICall(url, "", RequestType.DELETE, "deleteUser");
		assertEquals(delete.asString(), "DELETE null ");
		rest.compareStatusCode(delete, 200, "deleteUser");
		assertThrows(RuntimeException.class, () -> rest.compareStatusCode(delete, 201, "deleteUser"));
	}

	@Test
	public void sendsTheDecodedProxyCredentials() {
		// Proxy use is a static setting, so the finally block turns it off again for the other
		// tests.
		RestHelper.setRunwithproxy(true);
		// The user name and password are passed encrypted; the server must receive them decrypted.
		RestHelper.setProxyDetailsForAPICall(Encryption.encrypt("proxyUser"), Encryption.encrypt("s3cret"), "localhost",
				server.getAddress().getPort());
		String auth;
		try {
			auth = rest.performAPICall("http://api.example.test/users", "", RequestType.GET, "getUsers").asString();
		} finally {
			RestHelper.setRunwithproxy(false);
		}
		// Proxy-Authorization is "Basic " followed by base64 of user:password, so decoding the
		// rest gives the decrypted pair joined by a colon.
		assertEquals(new String(Base64.getDecoder().decode(auth.substring("Basic ".length()))), "proxyUser:s3cret");
	}
}
