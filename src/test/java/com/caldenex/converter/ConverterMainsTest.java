/*
 * Runs the converter entry points TotalConverter, FlashSpringConverter and OpenOfficeAutomation
 * directly and checks the files they leave in the conversion folder or the working folder. Two
 * failure paths are checked as well: a presentation file that cannot be written, and a batch run
 * that never produces a movie.
 */
package com.caldenex.converter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldenex.common.FlashConvertRequest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

/**
 * The local conversion starts, with the tools' stand-ins in stubs/bin
 */
public class ConverterMainsTest {

	private static final String conversionFolder = "c:\\home\\jboss\\conversion\\";

	@Before
	public void removeEarlierResults() {
		// Removes results left by earlier runs, so each existence check below passes only on files
		// this test created.
		new File(conversionFolder + "file.png.png").delete();
		new File(conversionFolder + "file.swf").delete();
	}

	@Test
	public void totalConverterMakesResizedSlideImageAndMovie() throws Exception {
		// Exactly MIN_PPT bytes, the smallest size that ConverterServiceTest sees converted; one
		// byte less comes back do_not_try there.
		Files.write(Paths.get("talk.ppt"), new byte[ConverterThread.MIN_PPT]);
		TotalConverter.main(new String[] {"talk.ppt", "1"});
		assertTrue(new File(conversionFolder + "file.png.png").exists());
		assertTrue(new File(conversionFolder + "file.swf").exists());
	}

	@Test
	public void totalConverterFailsWhenThePresentationCannotBeWritten() throws Exception {
		// the conversion folder's file.ppt lies in a folder that is missing
		Path presentation = Paths.get(conversionFolder + "file.ppt");
		Files.deleteIfExists(presentation);
		// The link's target folder does not exist, so opening file.ppt for writing fails; the
		// finally block deletes the link so later tests can write file.ppt again.
		Files.createSymbolicLink(presentation, Paths.get("missing", "file.ppt"));
		try {
			FlashConvertRequest request = new FlashConvertRequest();
			request.setPptContent(new byte[ConverterThread.MIN_PPT]);
			assertFalse(new TotalConverter().convert(request));
		} finally {
			Files.delete(presentation);
		}
	}

	/**
	 * The timeout turns an endless wait for the movie into a test failure.
	 */
	@Test(timeout = 60000)
	public void flashSpringConverterGivesUpWhenTheBatchMakesNoMovie() {
		// the batch converts the conversion folder's file.ppt, never this one
		FlashSpringConverter a = new FlashSpringConverter();
		a.setFilePath("other.ppt");
		assertFalse(a.convert());
	}

	@Test
	public void flashSpringConverterMakesMovie() {
		FlashSpringConverter.main(new String[0]);
		assertTrue(new File(conversionFolder + "file.swf").exists());
	}

	@Test
	public void openOfficeAutomationMakesSlideImage() {
		new File("slides.png").delete();
		OpenOfficeAutomation.main(new String[] {"slides.ppt", "1"});
		assertTrue(new File("slides.png").exists());
	}
}
