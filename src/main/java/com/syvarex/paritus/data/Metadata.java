/*
 * Extra facts about a parse, all strings except the nested best MatchScore.
 */
package com.syvarex.paritus.data;

public class Metadata {
	public String neighborQuarter;
	public String townIgnored;
	public String neighborTown;
	public MatchScore bestMatchScore;
	public String executionTime;
	public String dataVersion;
	public String libraryVersion;
}
