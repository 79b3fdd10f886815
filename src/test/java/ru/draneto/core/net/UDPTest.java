/*
 * Checks the UDP listening and sending services and their local singletons. Inbox queues received
 * messages so the test thread can wait for them. A listener on a free loopback port is fed through
 * both send forms, then stopped and its thread awaited. The local sending singleton is expected to
 * reach port 50001, and the local listener to receive on port 50002.
 */
package ru.draneto.core.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ru.draneto.core.ISubscribable;

public class UDPTest {

	/** Подписчик, складывающий сообщения в очередь */
	public static class Inbox implements ISubscribable {
		/**
		 * A thread-safe blocking queue lets next wait for messages delivered from the listener's
		 * thread.
		 */
		final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();

		public void onReceive(Message message) {
			messages.add(message);
		}

		public SimpleMessage next() throws InterruptedException {
			// poll gives null after five seconds with nothing queued, so the test fails instead of
			// hanging.
			Message message = messages.poll(5, TimeUnit.SECONDS);
			if (message == null) {
				fail("no message");
			}
			return message.getSimpleMessage(0);
		}
	}

	static int freePort() throws Exception {
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	@Test(timeout = 20000)
	public void listenerHandsSentMessagesToSubscribers() throws Exception {
		int port = freePort();
		UDPListeningService listener = new UDPListeningService("127.0.0.1", port);
		Inbox inbox = new Inbox();
		assertTrue(listener.subscribe(inbox));
		try {
			// Only ISubscribable objects are accepted; any other object throws
			// IllegalArgumentException.
			listener.subscribe(new Object());
			fail();
		} catch (IllegalArgumentException e) {
			// ожидаемо
		}

		new UDPSendingService("127.0.0.1", port).sendMessage("a", "b", "1");
		MessageTest.assertSimple(inbox.next(), "a", "b", "1");
		assertTrue(UDPSendingService.sendMessage("127.0.0.1", port, "c#d#2$"));
		MessageTest.assertSimple(inbox.next(), "c", "d", "2");

		listener.stop();
		// stop must let the listening thread end within five seconds.
		listener._thread.join(5000);
		assertFalse(listener._thread.isAlive());
	}

	@Test(timeout = 20000)
	public void localSingletonsUseLoopbackPorts() throws Exception {
		UDPListeningService controller = new UDPListeningService("127.0.0.1", 50001);
		Inbox toController = new Inbox();
		controller.subscribe(toController);
		Inbox local = new Inbox();
		UDPListeningLocalService.getInstance().subscribe(local);
		try {
			assertTrue(UDPSendingLocalService.getInstance().sendMessage("e#f#3$"));
			MessageTest.assertSimple(toController.next(), "e", "f", "3");
			UDPSendingService.sendMessage("127.0.0.1", 50002, "g#h#4$");
			MessageTest.assertSimple(local.next(), "g", "h", "4");
		} finally {
			// Stopped in finally so port 50001 is freed even when an assertion fails.
			controller.stop();
		}
	}
}
