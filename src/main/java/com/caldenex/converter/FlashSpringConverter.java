/*
 * Turns the presentation at a given path into a .swf beside it by running a batch script and
 * waiting for the output. convert deletes any old movie, pauses five seconds, runs the script, and
 * polls until the file appears or the script process exits. Its result is whether the movie file
 * exists at the end, not what the wait returned.
 */
package com.caldenex.converter;

import com.caldenex.common.CommonVars;
import com.caldenex.common.PresUtil;

import java.io.File;

public class FlashSpringConverter {

	private String filePath, moviePath;
	
	public FlashSpringConverter() {
		
	}

	
	private void cleanup() {
	}

	public static void main(String[] args) {
		FlashSpringConverter a = new FlashSpringConverter();
		a.setFilePath(CommonVars.getPresentationToConvertFilePath());

		a.convert();
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public boolean convert() {
		prepare();
		waitTillConversionDone();
		cleanup();
		return (new File(moviePath)).exists();
	}

	private void prepare() {

		PresUtil.getLogger().fine("Preparing");
		
		// Removing an old movie keeps a leftover file from counting as a fresh result.
		new File(this.moviePath).delete();
		
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {}

	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
		// For example "file.ppt" becomes "file.swf".
		this.moviePath = filePath.substring(0, filePath.length()-4) + ".swf";
	}

	public boolean waitTillConversionDone() {

		String command = "C:\\home\\jboss\\conversion\\run_convert.bat";
		PresUtil.getLogger().fine("command = " + command);

		Process p = null;
		try {
			p = Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			e.printStackTrace();
		}		

		PresUtil.getLogger().fine("waiting for Flash converted file");

		int tries = 0;
		// Stops as soon as the file exists or the process has ended; if exec threw, p is null and
		// no waiting happens.
		while (! new File(moviePath).exists() && p != null && p.isAlive()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Up to three interrupts are ignored and the condition rechecked; the fourth ends
				// the wait.
				tries++;
				if (tries<=3) {
					continue;
				}
				break;
			}
		}
		
		PresUtil.getLogger().fine("got the Flash file, picking it up");

		// Always true; convert checks the file itself.
		return true;
	}


	/**
	 * @return the moviePath
	 */
	public String getMoviePath() {
		return moviePath;
	}
}
