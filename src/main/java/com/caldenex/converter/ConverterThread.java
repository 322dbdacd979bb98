/*
 * Runs the conversion loop: each pass picks the next server round-robin, asks it for a job, and
 * when the job has a positive id converts it with TotalConverter and posts it back marked done or
 * do_not_try. Without a job it waits five seconds before asking the next server. Any exception
 * ends the thread without resetting the monitor, while a stop request ends it after the current
 * pass and clears the monitor.
 */
package com.caldenex.converter;

import com.caldenex.common.FlashConvertRequest;
import com.caldenex.common.PresUtil;

public class ConverterThread implements Runnable {
	
	/**
	 * Checked by the loop at the top of each pass.
	 */
	private boolean stopPlease;
	
	/**
	 * Minimum byte length of the presentation content; shorter uploads skip conversion and go back
	 * as do_not_try.
	 */
	public static final int MIN_PPT = 100;
	
	public ConverterThread() {
		
	}

	public void run() {
		
		Communications c = new Communications();

		while (! stopPlease) {

			try {
				c.setPresentationServer(CaldenexConfig.instance().getNextPresentationServerIp());
				FlashConvertRequest flashConvertRequest = c.getNextConversionRequest();
				// An id of zero or less skips straight to the five-second wait.
				if (flashConvertRequest.getId() > 0) {
					PresUtil.getLogger().fine("Asking presentation server " + c.getPresentationServer());
					PresUtil.getLogger().fine("Version request:");
					PresUtil.getLogger().fine(flashConvertRequest.toString());
					boolean success = false;
					if (flashConvertRequest.getPptContent().length >= MIN_PPT) {
						TotalConverter converter = new TotalConverter();
						converter.setCommunications(c);
						success = converter.convert(flashConvertRequest);
					} else {
						success = false;
					}
					PresUtil.getLogger().fine("Total converter success: " + success);
					flashConvertRequest.setConversionState(success ? "done":"do_not_try");
					c.returnConversionRequest(flashConvertRequest);
					// Sleep a bit and request the next conversion
					Thread.sleep(2000);
				} else {
					// Wait and ask the server again
					Thread.sleep(5000);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Leaves run without reaching the monitor reset below.
				return;
			}
		}

		PresUtil.getLogger().fine("Stopping");
		// Clears the monitor singleton, so the next instance() call starts a new worker.
		ConverterThreadMonitor.instance().reset();
	}

	/**
	 * @return the stopPlease
	 */
	public boolean isStopPlease() {
		return stopPlease;
	}

	/**
	 * @param stopPlease the stopPlease to set
	 */
	public void setStopPlease(boolean stopPlease) {
		this.stopPlease = stopPlease;
	}
}
