/*
 * Runs one job through the whole pipeline: clears the shared working file, writes the uploaded
 * presentation there, renders the requested slide to an image, reports in_processing to the
 * server, then builds the movie. Each failing step returns false and stops the chain, so a job can
 * leave with image content but no movie. The Communications instance must be set before convert,
 * since it posts the interim state. Both outputs are read back from disk with a size argument of
 * 52428800 bytes (50 MiB).
 */
package com.caldenex.converter;

import com.caldenex.common.CommonVars;
import com.caldenex.common.FlashConvertRequest;
import com.caldenex.common.PresUtil;

import java.io.File;
import java.io.FileInputStream;

public class TotalConverter {
	
	private Communications communications;

	public boolean convert(FlashConvertRequest flashConvertRequest) {

		boolean goAhead = false;
		String fileName = CommonVars.getPresentationToConvertFilePath();
		// Loops until the old working file is gone; a failed delete kills three named processes
		// and retries after a second, with no retry limit.
		while (! goAhead) {
			if (new File(fileName).exists()) {
				boolean deleted = new File(fileName).delete();
				if (deleted) {
					goAhead = true;
				} else {
					PresUtil.getLogger().fine("Trying to go ahead..");
					PresUtil.killProcess("soffice.bin");
					PresUtil.killProcess("POWERPNT.EXE");
					PresUtil.killProcess("i_view32.exe");
					
					try {
						Thread.currentThread().sleep(1000);
					} catch (Exception e) {}
				}
			} else {
				goAhead = true;
			}
		}

		// Both converters below read this same fixed path.
		if (! PresUtil.writeFile(CommonVars.getPresentationToConvertFilePath(), flashConvertRequest.getPptContent())) return false;
		if (! makePicture(flashConvertRequest)) return false;
		
		// Report progress to the presentation server
		// even before making the movie
		
		flashConvertRequest.setConversionState("in_processing");
		// Lets the server see progress before the movie step; the caller later overwrites this
		// state on the same object.
		communications.returnConversionRequest(flashConvertRequest);
	
		return makeMovie(flashConvertRequest);
	}

	private boolean makeMovie(FlashConvertRequest flashConvertRequest) {

		// First, create output folder if it doesn't exist
		String fileDir = "c:\\home\\jboss\\conversion\\";
		String filePath = CommonVars.getPresentationToConvertFilePath();
		// mkdirs leaves an existing folder as it is.
		new File(fileDir).mkdirs();

		FlashSpringConverter a = new FlashSpringConverter();
		a.setFilePath(filePath);
		// True here means the .swf exists on disk.
		boolean success = a.convert();
		if (! success) return false;

		byte[] movieBytes = null;
		try {
			movieBytes = PresUtil.readCompleteFile(new FileInputStream(a.getMoviePath()), 
					52428800);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	
		flashConvertRequest.setMovieContent(movieBytes);
		
		return true;
	}

	private boolean makePicture(FlashConvertRequest flashConvertRequest) {

		// First, create output folder if it doesn't exist
		String fileDir = "c:\\home\\jboss\\conversion\\";
		String filePath = CommonVars.getPresentationToConvertFilePath();
		new File(fileDir).mkdirs();

		OpenOfficeAutomation oo = new OpenOfficeAutomation();
		oo.setFilePath(filePath);
		oo.setSlideNumber(flashConvertRequest.getSlideNumber());
		boolean success = oo.convert();
		if (! success) return false;

		byte[] imageBytes = null;
		try {
			// Reads the path from getResizedImagePath, so that double-extension file must exist;
			// if it is missing, the result is false.
			imageBytes = PresUtil.readCompleteFile(new FileInputStream(oo.getResizedImagePath()), 
					52428800);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	
		flashConvertRequest.setImageContent(imageBytes);
		
		return true;
	}
	public static void main(String[] args) {

		PresUtil.getLogger().fine("Go Total Converter");
		TotalConverter a = new TotalConverter();
		a.setCommunications(new Communications());
		a.getCommunications().setPresentationServer(CaldenexConfig.instance().getNextPresentationServerIp());
		FlashConvertRequest flashConvertRequest = new FlashConvertRequest();

		// Defaults to the fixed sample path and slide 1 when arguments are omitted.
		String filePath = args.length>0 ? args[0] : "c:\\home\\jboss\\conversion\\file.ppt";
		int slideNumber = args.length>1 ? Integer.parseInt(args[1]) : 1;
		try {
			flashConvertRequest.setPptContent(PresUtil.readCompleteFile(new FileInputStream(filePath), 
					52428800));
			flashConvertRequest.setSlideNumber(slideNumber);
			a.convert(flashConvertRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the communications
	 */
	public Communications getCommunications() {
		return communications;
	}

	/**
	 * @param communications the communications to set
	 */
	public void setCommunications(Communications communications) {
		this.communications = communications;
	}

}
