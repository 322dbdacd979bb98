package com.caldenex.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PresUtil {

	private static Logger logger;

	/**
	 * The converter's logger: prints FINE and above to the console
	 */
	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger("com.caldenex");
			logger.setLevel(Level.FINE);
			// Without this, records would also reach the root logger's console handler and print
			// twice.
			logger.setUseParentHandlers(false);
			ConsoleHandler handler = new ConsoleHandler();
			handler.setLevel(Level.FINE);
			logger.addHandler(handler);
		}
		return logger;
	}

	/**
	 * Writes the file; false when it could not be written
	 */
	public static boolean writeFile(String path, byte[] content) {
		// Any failure, null content included, is printed and gives false. It is never thrown.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(content);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads the stream up to maxBytes and closes it
	 */
	public static byte[] readCompleteFile(InputStream in, int maxBytes) throws IOException {
		try (InputStream stream = in) {
			// A stream longer than maxBytes is cut there without notice.
			return stream.readNBytes(maxBytes);
		}
	}

	/**
	 * Ends every process of that image name, as taskkill /F /IM does
	 */
	public static void killProcess(String imageName) {
		for (ProcessHandle p : (Iterable<ProcessHandle>) ProcessHandle.allProcesses()::iterator) {
			String command = p.info().command().orElse("");
			// The executable's file name must match exactly, case included. A failed kill is
			// reported and the loop goes on.
			if (new File(command).getName().equals(imageName) && ! p.destroyForcibly()) {
				System.err.println("Could not kill " + imageName + " process " + p.pid());
			}
		}
	}
}
