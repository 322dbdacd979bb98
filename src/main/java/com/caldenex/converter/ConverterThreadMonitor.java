/*
 * Holds the single converter worker: the first instance() call builds the monitor, which creates a
 * ConverterThread and starts it at once. reset drops both the worker reference and the singleton,
 * so a later instance() call starts a fresh worker. main logs the configured servers and starts
 * the worker.
 */
package com.caldenex.converter;

import com.caldenex.common.PresUtil;

public class ConverterThreadMonitor {

	private static ConverterThreadMonitor instance;

	private ConverterThread converterThread;

	private ConverterThreadMonitor() {
		converterThread = new ConverterThread();
		// The constructor starts the worker; the thread keeps running whatever this field later
		// holds.
		new Thread(converterThread).start();
	}
	
	public static ConverterThreadMonitor instance() {
		if (instance == null) {
			instance = new ConverterThreadMonitor();
		}
		return instance;
	}

	/**
	 * @return the converterThread
	 */
	public ConverterThread getConverterThread() {
		return converterThread;
	}

	/**
	 * @param converterThread the converterThread to set
	 */
	public void setConverterThread(ConverterThread converterThread) {
		this.converterThread = converterThread;
	}

	/**
	 * Resets converter thread and converter thread monitor
	 */
	public void reset() {
		converterThread = null;
		// Does not stop a running worker; the worker calls this itself when its loop ends.
		instance = null;
	}

	public static void main(String[] argv) {
		PresUtil.getLogger().info("Converter server started");
		PresUtil.getLogger().info("Serving these web servers: "
				+ CaldenexConfig.instance().getPresentationServerIps());
		instance();
	}
	
}
