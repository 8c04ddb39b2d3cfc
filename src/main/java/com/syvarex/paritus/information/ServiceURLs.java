package com.syvarex.paritus.information;

/**
 * Addresses of the outside services. The system property paritus.serviceBase, e.g.
 * "http://127.0.0.1:8765", takes the place of every host, so all calls go to one server there.
 */
public class ServiceURLs {

	public final static String SERVICE_BASE_PROPERTY = "paritus.serviceBase";

	private static String url(String host, String path) {
		return System.getProperty(SERVICE_BASE_PROPERTY, host) + path;
	}

	/**
	 * Address parsing: takes address and apikey.
	 */
	public static String getMainUrl() {
		return url("https://api.addresslookup.example", "/services/rest/parseaddress.json");
	}

	public static String getSuggestionUrl() {
		return url("https://api.addresslookup.example", "/services/rest/suggestaddress.json");
	}

	public static String getReverseGeocodingUrl() {
		return url("https://www.locationbox.com.tr", "/locationbox/services");
	}
}
