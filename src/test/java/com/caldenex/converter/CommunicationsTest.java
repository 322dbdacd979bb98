package com.caldenex.converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommunicationsTest {

	@Test
	public void noServerListeningGivesRequestZeroSoTheServiceWaits() {
		Communications c = new Communications();
		c.setPresentationServer(CaldenexConfig.instance().getNextPresentationServerIp());
		assertEquals(0, c.getNextConversionRequest().getId());
	}
}
