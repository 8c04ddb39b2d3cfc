/*
 * An Address with zip code, street, id and MatchScore for a street hit.
 */
package com.syvarex.paritus.data;

public class StreetHits extends Address {
	public String zipCode;
	public String street;
	public String id;
	public MatchScore matchScore;
}
