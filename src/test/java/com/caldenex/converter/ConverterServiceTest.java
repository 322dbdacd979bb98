/*
 * Starts stubs/PresentationServer as a child Java process with the given presentation files,
 * queues its console lines from a reader thread, and checks the lines it prints as requests are
 * posted back. One test runs the service in this JVM through ConverterThreadMonitor and stops it
 * with setStopPlease; the other runs the monitor in a separate process.
 */
package com.caldenex.converter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.caldenex.common.PresUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Test;

/**
 * The service against the presentation server replacement in stubs/
 */
public class ConverterServiceTest {

	/**
	 * The reader thread in startServer fills this queue and nextServerLine drains it, so the test
	 * thread never reads the process output itself.
	 */
	private final BlockingQueue<String> serverLines = new LinkedBlockingQueue<String>();
	/**
	 * Gets one permit for each Stopping log record; stop takes one permit for each thread it
	 * stops.
	 */
	private final Semaphore stopped = new Semaphore(0);
	private Process server;

	private String nextServerLine() throws InterruptedException {
		// Waits up to 60 seconds; a null on timeout becomes an assertion failure instead of a
		// hang.
		String line = serverLines.poll(60, TimeUnit.SECONDS);
		assertNotNull("the presentation server printed nothing more", line);
		return line;
	}

	private void startServer(String... files) throws Exception {
		String basedir = System.getProperty("basedir");
		// Runs the server source file with the built classes on the class path; this needs the
		// basedir system property to point at the project root.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", basedir + "/target/classes", basedir + "/stubs/PresentationServer.java");
		builder.command().addAll(Arrays.asList(files));
		server = builder.redirectErrorStream(true).start();
		new Thread(() -> {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
				for (String line; (line = reader.readLine()) != null;) {
					serverLines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		// Requests are fetched only after the server reports that it is ready.
		assertTrue(nextServerLine().startsWith("Presentation server ready"));
	}

	private void stop(ConverterThread thread) throws InterruptedException {
		thread.setStopPlease(true);
		assertTrue("no Stopping logged", stopped.tryAcquire(30, TimeUnit.SECONDS));
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	@Test
	public void convertsOrRefusesEachWaitingPresentationThenStops() throws Exception {
		Files.write(Paths.get("large.ppt"), new byte[ConverterThread.MIN_PPT]);
		Files.write(Paths.get("small.ppt"), new byte[ConverterThread.MIN_PPT - 1]);
		new File("c:\\home\\jboss\\conversion\\file.png.png").delete();
		startServer("large.ppt", "small.ppt");
		PresUtil.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) {
				if ("Stopping".equals(record.getMessage())) stopped.release();
			}
			public void flush() {}
			public void close() {}
		});

		ConverterThreadMonitor monitor = ConverterThreadMonitor.instance();
		ConverterThread thread = monitor.getConverterThread();
		// Each line is a FlashConvertRequest.toString printed on POST. Request 1 comes
		// in_processing with an image and no movie, then done with both. Request 2, one byte under
		// MIN_PPT, comes back do_not_try.
		assertTrue(nextServerLine().matches("id=1 .*state=in_processing .*image=[1-9]\\d* movie=0"));
		assertTrue(nextServerLine().matches("id=1 .*state=done .*image=[1-9]\\d* movie=[1-9]\\d*"));
		assertTrue(nextServerLine().matches("id=2 .*state=do_not_try .*"));

		stop(thread);
		// Polls until the monitor drops the stopped thread, then expects it to supply a new,
		// different thread.
		while (monitor.getConverterThread() != null) {
			Thread.sleep(100);
		}
		ConverterThread next = ConverterThreadMonitor.instance().getConverterThread();
		assertNotNull(next);
		assertNotSame(thread, next);
		stop(next);
	}

	@Test
	public void presentationTheToolsCannotConvertIsReturnedDoNotTry() throws Exception {
		Files.write(Paths.get("large.ppt"), new byte[ConverterThread.MIN_PPT]);
		startServer("large.ppt");
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), ConverterThreadMonitor.class.getName());
		// OpenOffice's and FlashSpring's stand-ins off the PATH
		builder.environment().put("PATH", System.getenv("PATH").replace(System.getProperty("basedir") + "/stubs/bin:", ""));
		Process service = builder.inheritIO().start();
		try {
			// With the tools unavailable, even a presentation of MIN_PPT bytes must come back
			// do_not_try.
			assertTrue(nextServerLine().matches("id=1 .*state=do_not_try .*"));
		} finally {
			// Ends the service process; stopServer ends the server process.
			service.destroy();
		}
	}
}
