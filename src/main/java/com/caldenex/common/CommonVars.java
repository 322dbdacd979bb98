package com.caldenex.common;

public class CommonVars {

	/**
	 * One fixed Windows path; the tests look for conversion outputs in this same folder.
	 */
	private static final String presentationToConvertFilePath = "c:\\home\\jboss\\conversion\\file.ppt";

	/**
	 * @return the presentation file in the conversion folder
	 */
	public static String getPresentationToConvertFilePath() {
		return presentationToConvertFilePath;
	}
}
