package com.caldenex.converter;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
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
		new File(conversionFolder + "file.png.png").delete();
		new File(conversionFolder + "file.swf").delete();
	}

	@Test
	public void totalConverterMakesResizedSlideImageAndMovie() throws Exception {
		Files.write(Paths.get("talk.ppt"), new byte[ConverterThread.MIN_PPT]);
		TotalConverter.main(new String[] {"talk.ppt", "1"});
		assertTrue(new File(conversionFolder + "file.png.png").exists());
		assertTrue(new File(conversionFolder + "file.swf").exists());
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
