package com.brirelia.kdrama.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidquery.callback.AbstractAjaxCallback;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Loopback stand-in for the YouTube feed server, which is gone: serves the documents a test puts in
 * DOCS by request path (404 for others), and sends the app's https requests here, AQuery's through
 * its socket factory, java.net.URL's through a stream handler factory (settable once per JVM).
 */
public final class FeedStandIn {
	/**
	 * Keys are request paths without the query string. A concurrent map is used because the server
	 * thread reads it while the test thread writes.
	 */
	public static final Map<String, String> DOCS = new ConcurrentHashMap<>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		// DOCS is cleared before the early return, so every call starts empty even when the server
		// is already up.
		DOCS.clear();
		// The server and both redirects are set up once per JVM. URL.setURLStreamHandlerFactory
		// throws an Error if called a second time.
		if (server != null) {
			return;
		}
		// Port 0 lets the system pick a free port, which is read back below.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String doc = DOCS.get(exchange.getRequestURI().getPath());
			byte[] body = doc == null ? new byte[0] : doc.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends a 404 with no body; writing the empty array after it adds
			// nothing.
			exchange.sendResponseHeaders(doc == null ? 404 : 200, doc == null ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		final int port = server.getAddress().getPort();

		AbstractAjaxCallback.setSSF(new SocketFactory() {
			public Socket createSocket() {
				return new Socket();
			}

			public Socket connectSocket(Socket sock, String host, int p, InetAddress local, int localPort,
					HttpParams params) throws IOException {
				Socket s = sock != null ? sock : new Socket();
				// The requested host and port are ignored, so every AQuery connection reaches this
				// server.
				s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
				return s;
			}

			// Reporting the socket as not secure means plain HTTP is spoken even for https URLs.
			public boolean isSecure(Socket sock) {
				return false;
			}
		});
		// Returning null keeps the default handler for every protocol but https.
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				// getFile keeps the path and query, so DOCS lookups by path still match.
				return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
			}
		});
	}

	/** Runs the main looper until done holds, while AsyncTask or AQuery threads work (10 s at most). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("background work did not finish");
			}
			// The sleep gives background threads time to work. idle() then runs what they posted
			// to the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
