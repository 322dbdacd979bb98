/*
 * Loads a properties file from a fixed path once, through a lazily created singleton, and answers
 * lookups from it: the image resize command and the list of presentation server addresses.
 * getNextPresentationServerIp walks that list round-robin and keeps its position in instance
 * state, so successive calls on the shared instance cycle through the servers.
 */
package com.caldenex.converter;

import com.caldenex.common.PresUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class CaldenexConfig {

	private static final String propFileName = "/usr/share/caldenex/config/config.properties";

	private static Properties props;
	private static CaldenexConfig instance;
	
	private int lastServerIpId;

	public String getImageResizeScript() {
		return props.getProperty("ImageResizeScript");
	}

	public String getPropFileName() {
		return propFileName;
	}

	/**
	 * Constructor made private for use as a singleton
	 */
	private CaldenexConfig() {
		// A failed load is only printed; props stays empty, and every later getProperty call
		// returns null.
		props = new Properties();
		try {
			props.load(new FileInputStream(propFileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starting at -1 lets the first getNextPresentationServerIp call increment to index 0.
		lastServerIpId = -1;
	}
		
	/**
	 * Use this instead of the constructor
	 */
	public static CaldenexConfig instance() {
		if (instance == null)  instance = new CaldenexConfig();		
		return instance;
	}
	

	/**
	 * Parses the line in config file
	 * Example string: PresentationServerIps=
	 */
	public ArrayList<String> getPresentationServerIps() {
		ArrayList<String> ipArray = new ArrayList<String>();
		String ips = props.getProperty("PresentationServerIps");
		// Both comma and space act as delimiters, and runs of them yield no empty tokens, so "a,
		// b" gives [a, b].
		StringTokenizer tok = new StringTokenizer(ips, ", ");
		while (tok.hasMoreTokens()) {
			ipArray.add(tok.nextToken());
		}
		return ipArray;		
	}
	
	public String getNextPresentationServerIp() {
		// The list is re-read on each call; with three servers the index goes 0, 1, 2, 0. An empty
		// list makes get(0) below throw IndexOutOfBoundsException.
		lastServerIpId++;
		ArrayList<String> ipArray = getPresentationServerIps();
		if (lastServerIpId >= ipArray.size()) {
			lastServerIpId = 0;
		}
		return ipArray.get(lastServerIpId);
	}

	public static void main(String[] argv) {
		CaldenexConfig instance = CaldenexConfig.instance();
		for (int i=0; i<5; i++) {
			PresUtil.getLogger().fine("Next server = " + instance.getNextPresentationServerIp());
		}
		PresUtil.getLogger().fine("Test succeeded");
	}
	
}
