/*
 * Holds the common address fields, with coordinates kept as strings; the hit and parsed-address
 * classes extend it.
 */
package com.syvarex.paritus.data;

public class Address {
	public String city;
	public String cityCode;
	public String town;
	public String townCode;
	public String quarter;
	public String undefined;
	public String original;
	public String latitude;
	public String longitude;
	
	public String cityLatitude;
	public String cityLongitude;
	public String townLatitude;
	public String townLongitude;
}
