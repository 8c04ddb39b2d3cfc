/*
 * Holds only an original string and, unlike StreetHits, does not extend Address.
 */
package com.syvarex.paritus.data;

public class StreetHitsParitus  {
	public String original;
}
