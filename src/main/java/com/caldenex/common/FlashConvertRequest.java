package com.caldenex.common;

import java.io.Serializable;

/**
 * A presentation to convert, sent between the presentation server and the converter
 */
public class FlashConvertRequest implements Serializable {

	/**
	 * Id 0 means no request is waiting: a new instance is sent when the queue is empty.
	 */
	private int id;
	private int slideNumber;
	/**
	 * The tests expect the values in_processing, done and do_not_try.
	 */
	private String conversionState;
	/**
	 * The getters and setters hand over these arrays themselves, not copies, so a change through
	 * one shows through the other.
	 */
	private byte[] pptContent, imageContent, movieContent;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the slideNumber
	 */
	public int getSlideNumber() {
		return slideNumber;
	}

	/**
	 * @param slideNumber the slideNumber to set
	 */
	public void setSlideNumber(int slideNumber) {
		this.slideNumber = slideNumber;
	}

	/**
	 * @return the conversionState
	 */
	public String getConversionState() {
		return conversionState;
	}

	/**
	 * @param conversionState the conversionState to set
	 */
	public void setConversionState(String conversionState) {
		this.conversionState = conversionState;
	}

	/**
	 * @return the pptContent
	 */
	public byte[] getPptContent() {
		return pptContent;
	}

	/**
	 * @param pptContent the pptContent to set
	 */
	public void setPptContent(byte[] pptContent) {
		this.pptContent = pptContent;
	}

	/**
	 * @return the imageContent
	 */
	public byte[] getImageContent() {
		return imageContent;
	}

	/**
	 * @param imageContent the imageContent to set
	 */
	public void setImageContent(byte[] imageContent) {
		this.imageContent = imageContent;
	}

	/**
	 * @return the movieContent
	 */
	public byte[] getMovieContent() {
		return movieContent;
	}

	/**
	 * @param movieContent the movieContent to set
	 */
	public void setMovieContent(byte[] movieContent) {
		this.movieContent = movieContent;
	}

	/**
	 * Null counts as 0 bytes, so toString works before any content is set.
	 */
	private static int size(byte[] content) {
		return content == null ? 0 : content.length;
	}

	/**
	 * Gives byte counts, never contents. The service test matches this format with patterns, so
	 * keep the names and their order.
	 */
	public String toString() {
		return "id=" + id + " slide=" + slideNumber + " state=" + conversionState
				+ " ppt=" + size(pptContent) + " image=" + size(imageContent) + " movie=" + size(movieContent);
	}
}
