/*
 * Checks that repeated getNextPresentationServerIp calls step through getPresentationServerIps in
 * list order and wrap back to the start.
 */
package com.caldenex.converter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class CaldenexConfigTest {

	@Test
	public void nextServerGoesRoundTheConfiguredServersAndWraps() {
		CaldenexConfig config = CaldenexConfig.instance();
		ArrayList<String> ips = config.getPresentationServerIps();
		// The first call sets where the round starts; after that, each of two full rounds must
		// return the next entry, modulo the list size.
		int first = ips.indexOf(config.getNextPresentationServerIp());
		for (int i = 1; i <= 2 * ips.size(); i++) {
			assertEquals(ips.get((first + i) % ips.size()), config.getNextPresentationServerIp());
		}
	}
}
