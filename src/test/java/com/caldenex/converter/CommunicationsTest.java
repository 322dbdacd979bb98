/*
 * Checks that getNextConversionRequest gives a request with id 0 in two cases: when the reply
 * holds a serialized object of another class, and when no server answers at all.
 */
package com.caldenex.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;

import org.junit.Test;

public class CommunicationsTest {

	static class OtherReply implements Serializable {
		static boolean read;

		/**
		 * Java serialization calls this readObject only if it actually rebuilds an OtherReply, so
		 * the static flag shows whether the reply was deserialized.
		 */
		private void readObject(ObjectInputStream in) {
			read = true;
		}
	}

	@Test
	public void replyOfAnotherClassIsNotDeserialized() throws Exception {
		// Serves the same address and servlet path as PresentationServer, so port 8080 must be
		// free while this test runs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/caldenex/ConversionQueryServlet", exchange -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new ObjectOutputStream(bytes).writeObject(new OtherReply());
			exchange.sendResponseHeaders(200, bytes.size());
			exchange.getResponseBody().write(bytes.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			Communications c = new Communications();
			c.setPresentationServer("127.0.0.1");
			assertEquals(0, c.getNextConversionRequest().getId());
			assertFalse(OtherReply.read);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void noServerListeningGivesRequestZeroSoTheServiceWaits() {
		Communications c = new Communications();
		// No server is started in this test, so connecting to the configured server is expected to
		// fail.
		c.setPresentationServer(CaldenexConfig.instance().getNextPresentationServerIp());
		assertEquals(0, c.getNextConversionRequest().getId());
	}
}
