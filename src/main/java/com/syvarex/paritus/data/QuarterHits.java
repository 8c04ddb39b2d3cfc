/*
 * An Address with an id and a MatchScore for a quarter hit.
 */
package com.syvarex.paritus.data;

public class QuarterHits extends Address {
	public String id;
	public MatchScore matchScore;
}
