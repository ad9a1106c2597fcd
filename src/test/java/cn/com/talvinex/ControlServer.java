/*
 * Each server registers one path, binds an ephemeral loopback port and only then rewrites the
 * JVM-wide proxy properties, so the server built last is the one any request reaches. close opens
 * the latch before stopping, so no handler stays blocked, then clears the proxy so later requests
 * go direct.
 */
package cn.com.talvinex;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/**
 * A loopback HTTP server that the JVM's http.proxyHost/http.proxyPort point at, so that the app's
 * request for the remote control file reaches it. It answers once {@link #release} is counted down.
 */
class ControlServer implements AutoCloseable {
	/**
	 * A count of one, so a single countDown releases the waiting request and answers every later
	 * one at once.
	 */
	final CountDownLatch release = new CountDownLatch(1);
	private final HttpServer server;

	ControlServer(String body) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/sakura/XLYH_control_15.xml", exchange -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				// An interrupt ends the wait early; the body is still sent and the thread's
				// interrupt flag is restored.
				Thread.currentThread().interrupt();
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		pointProxyAt(server.getAddress().getPort());
	}

	static void pointProxyAt(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Override
	public void close() {
		release.countDown();
		server.stop(0);
		clearProxy();
	}

	static void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
