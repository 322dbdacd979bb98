/*
 * Runs an external command, then blocks until a .swf file next to the input path appears.
 * setFilePath must come first, since it derives moviePath.
 */
package com.caldenex.converter;

import com.caldenex.common.PresUtil;

import java.io.File;

public class FlashSpringAutomation {

	private String filePath, moviePath;
	
	public FlashSpringAutomation() {
		
	}

	
	private void cleanup() {
	}

	public static void main(String[] args) {
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
		// Drops the last four characters, so "deck.ppt" becomes "deck.swf"; a path shorter than
		// four characters throws.
		this.moviePath = filePath.substring(0, filePath.length()-4) + ".swf";
	}

	public boolean waitTillConversionDone() {

		String q = "\"";
		String command = ""; 
		PresUtil.getLogger().fine("command = " + command);

		Process p = null;
		try {
			p = Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			e.printStackTrace();
		}		

		try {
			// Fixed head start before polling begins.
			Thread.sleep(5000);
		} catch (InterruptedException e1) {}

		PresUtil.getLogger().fine("waiting for Flash converted file");

		// Polls once a second with no time limit; only an interrupt ends it early, and true is
		// returned either way.
		while (! new File(moviePath).exists()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		
		PresUtil.getLogger().fine("got the Flash file, picking it up");

		cleanup();

		return true;
	}
}
