/*
 * Checks the TCP pair: the server refuses to send before any client connects, client and server
 * then exchange one message each way through subscribers, and connecting to a port with no
 * listener throws IOException.
 */
package ru.draneto.core.net;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

public class TCPTest {

	/**
	 * Port 0 lets the system choose a free port; it is released before use, so it is only likely
	 * to stay free.
	 */
	static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	@Test(timeout = 20000)
	public void clientAndServerExchangeLines() throws Exception {
		int port = freePort();
		TCPServer server = new TCPServer(port);
		try {
			server.sendMessage("a#b#1$");
			fail("sent with no client");
		} catch (IOException e) {
			// ожидаемо
		}
		UDPTest.Inbox atServer = new UDPTest.Inbox();
		server.subscribe(atServer);

		TCPClient client = new TCPClient("127.0.0.1", port);
		UDPTest.Inbox atClient = new UDPTest.Inbox();
		client.subscribe(atClient);

		client.sendMessage("a", "b", "1");
		MessageTest.assertSimple(atServer.next(), "a", "b", "1");
		server.sendMessage("c#d#2$");
		MessageTest.assertSimple(atClient.next(), "c", "d", "2");
		client.stop();
	}

	@Test(timeout = 20000, expected = IOException.class)
	public void clientToClosedPortFails() throws Exception {
		new TCPClient("127.0.0.1", freePort());
	}
}
