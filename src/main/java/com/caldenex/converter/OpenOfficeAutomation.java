/*
 * Renders one slide of a presentation to a PNG by driving the office desktop application with
 * simulated keyboard and mouse input. convert deletes any old image, launches the application on
 * the file, steps through its menus and slides with java.awt.Robot, exports, closes the window,
 * and runs the configured resize command; success means the image file exists afterwards. The
 * screen coordinates and key sequences tie the result to the screen layout as well as the file.
 * setFilePath and setSlideNumber must be called before convert.
 */
package com.caldenex.converter;

import com.caldenex.common.PresUtil;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

public class OpenOfficeAutomation {

	private String filePath, imagePath;
	/**
	 * One click is made per slide past the first.
	 */
	private int slideNumber;
	
	public OpenOfficeAutomation() {
		
	}

	private void openOO() {
		String q = "\"";
		String path = 
			q + "C:\\Program Files\\OpenOffice.org 2.0\\program\\soffice.exe" + q;
		String command = path + " " + q + filePath + q; 
		PresUtil.getLogger().fine("command = " + command);

		try {
			// Starts the application without waiting for it; clickToConvert polls the screen
			// instead.
			Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	private void clickToConvert() {
		try {
			Robot robot = new Robot();

			robot.mouseMove(200, 110);	// Move to edit area
			int mx = 100, my = 705;	// common coordinates for standard icons
			Color buttonColor = new Color(0x82, 0x94, 0xf7);
			Color color = null;
			// Repeats the key combination once a second until the pixel at (100, 705) equals the
			// given color; the loop has no time limit.
			do {
				robot.keyPress(KeyEvent.VK_ALT);
				robot.keyPress(KeyEvent.VK_V);
				robot.keyPress(KeyEvent.VK_N);
				robot.keyRelease(KeyEvent.VK_N);
				robot.keyRelease(KeyEvent.VK_V);
				robot.keyRelease(KeyEvent.VK_ALT);
				robot.delay(1000);

				color = robot.getPixelColor(mx, my);
			} while (! buttonColor.equals(color));

			robot.mouseMove(200, 110);	// Move to edit area
			// Clicks in the edit area before navigating.
			robot.mousePress(InputEvent.BUTTON1_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_MASK);
			robot.delay(2000);
			robot.mouseMove(100, 110);	// Move to the first slide
			// slideNumber 3 gives two clicks; 1 or less gives none.
			for (int i=0; i<(this.slideNumber-1); i++) {
				robot.mousePress(InputEvent.BUTTON1_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_MASK);
				robot.delay(1000);
			}

			robot.keyPress(KeyEvent.VK_ALT);
			robot.keyPress(KeyEvent.VK_F);
			robot.keyRelease(KeyEvent.VK_ALT);
			robot.keyPress(KeyEvent.VK_T);
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.delay(2000);

			robot.keyPress(KeyEvent.VK_F);
			robot.keyPress(KeyEvent.VK_I);
			robot.keyPress(KeyEvent.VK_L);
			robot.keyPress(KeyEvent.VK_E);
			robot.delay(1000);

			robot.keyPress(KeyEvent.VK_ENTER);
			robot.delay(1000);
			
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.delay(1000);
			robot.keyRelease(KeyEvent.VK_ENTER);
			robot.delay(1000);

			// Alt+F4 is pressed, then D is typed while Alt is still held.
			robot.keyPress(KeyEvent.VK_ALT);
			robot.keyPress(KeyEvent.VK_F4);
			robot.delay(1000);
			robot.keyPress(KeyEvent.VK_D);
			robot.keyRelease(KeyEvent.VK_ALT);

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Clicks four fixed screen positions in turn, pausing between clicks.
	 */
	private void cleanup() {
		try {
			Robot robot = new Robot();
			robot.mouseMove(550, 425);
			robot.mousePress(InputEvent.BUTTON1_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_MASK);
			robot.delay(1000);
			robot.mouseMove(855, 94);
			robot.mousePress(InputEvent.BUTTON1_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_MASK);
			robot.delay(1000);
			robot.mouseMove(1012, 8);
			robot.mousePress(InputEvent.BUTTON1_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_MASK);
			robot.delay(2000);
			robot.mouseMove(510, 425);
			robot.mousePress(InputEvent.BUTTON1_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_MASK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void main(String[] args) {
		PresUtil.getLogger().fine("Go OO");
		OpenOfficeAutomation a = new OpenOfficeAutomation();
		a.setFilePath(args[0]);
		a.setSlideNumber(Integer.parseInt(args[1]));
		a.convert();
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
		// For example "slides.ppt" becomes "slides.png".
		this.imagePath = filePath.substring(0, filePath.length()-4) + ".png";
	}

	private void prepare() {
		// Removing a stale image keeps convert from reporting success on an old file.
		new File(this.imagePath).delete();
	}
	
	public boolean convert() {
		prepare();
		openOO();
		clickToConvert();
		// The resize runs after the export; the return value checks only imagePath.
		resizeImage();
		return (new File(imagePath)).exists();
	}

	/**
	 * Polls every second until the image exists, then waits two more seconds; an interrupt stops
	 * the polling.
	 */
	private void waitTillConversionDone() {

		PresUtil.getLogger().fine("waiting for the image file");
		while (! new File(imagePath).exists()) {
			try {
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		PresUtil.getLogger().fine("got the image file, picking it up");

		try {
			Thread.currentThread().sleep(2000);
		} catch (InterruptedException e) {
		}

	}

	public int getSlideNumber() {
		return slideNumber;
	}

	public void setSlideNumber(int slideNumber) {
		this.slideNumber = slideNumber;
	}
	
	private void resizeImage() {
		// The command comes from the ImageResizeScript property, and no file path is passed to it.
		String command = CaldenexConfig.instance().getImageResizeScript();
		PresUtil.getLogger().fine("resize with command: " + command);
		try {
			Runtime.getRuntime().exec(command);
			// A fixed five-second pause follows the launch rather than waiting on the process.
			Thread.currentThread().sleep(5000);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public String getResizedImagePath() {
		// Appends a second extension: with filePath "slides.ppt" this gives "slides.png.png", the
		// file TotalConverter reads back.
		return imagePath + ".png";
	}
}
