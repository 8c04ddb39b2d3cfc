package com.syvarex.paritus.information;

/**
 * Keys of the outside services. They are not part of the source: each is read from a Java system
 * property and is empty when none is set.
 */
public class Constants {

	public static String getApikey() {
		return System.getProperty("paritus.apikey", "");
	}

	public static String getLocaitonboxApiKey() {
		return System.getProperty("paritus.locationboxApiKey", "");
	}
}
