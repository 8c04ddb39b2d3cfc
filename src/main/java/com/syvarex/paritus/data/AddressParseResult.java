/*
 * One parse result: the parsed address, scores, Float coordinates, normalized text, metadata and
 * best hits. verificationScore is an int, so it reads 0 when unset.
 */
package com.syvarex.paritus.data;

public class AddressParseResult  {
	public ParsedAddress parsedAddress;
	public String poiVerificationScore;
	public String streetVerificationScore;
	public int verificationScore;
	public String verificationType;
	public Float latitude;
	public Float longitude;
	public String normalizedAddress;
	public String locationType;
	public Metadata metadata;
	public QuarterHits quarterHits;
	public StreetHits streetHits;
}
