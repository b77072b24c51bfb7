package com.garmenex.ChinaPlas.start;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The server replacement as down, for the app's connections that take the JVM's proxy setting (HttpURLConnection: the
 * SOAP client, the file downloads): those whose address contains the given text go through a local proxy that answers
 * 503, the others go direct. Such a connection can be held until release(). close() puts the setting back.
 */
class Outage extends ProxySelector implements AutoCloseable {
	private final ProxySelector before = ProxySelector.getDefault();
	private final ServerSocket proxy;
	private final String which;
	private final CountDownLatch hold;

	Outage(String which, boolean held) throws IOException {
		this.which = which;
		hold = new CountDownLatch(held ? 1 : 0);
		proxy = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!proxy.isClosed()) {
				try (Socket s = proxy.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					}
					OutputStream out = s.getOutputStream();
					out.write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				} catch (IOException e) {
				}
			}
		}, "outage");
		t.setDaemon(true);
		t.start();
		ProxySelector.setDefault(this);
	}

	/** Lets the held connections go on (to the 503). */
	void release() {
		hold.countDown();
	}

	@Override
	public List<Proxy> select(URI uri) {
		if (!uri.toString().contains(which)) {
			return Collections.singletonList(Proxy.NO_PROXY);
		}
		try {
			hold.await();
		} catch (InterruptedException e) {
		}
		return Collections.singletonList(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
	}

	@Override
	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
	}

	@Override
	public void close() throws IOException {
		ProxySelector.setDefault(before);
		release();
		proxy.close();
	}
}
