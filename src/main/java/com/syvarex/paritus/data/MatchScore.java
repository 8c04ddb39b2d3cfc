/*
 * Match details as strings: the parts, initials, prefix and fuzzy flags, and a score.
 */
package com.syvarex.paritus.data;

public class MatchScore {
	public String partsUsed;
	public String initialsUsed;
	public String prefixUsed;
	public String fuzzyUsed;
	public String score;
}
