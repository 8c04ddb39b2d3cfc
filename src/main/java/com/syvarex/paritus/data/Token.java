package com.syvarex.paritus.data;

/**
 * One address part. The adapters skip any null field.
 */
public class Token  {
	public String prefix;
	public String text;
	public String suffix;
	public String tokenType;
	public String alternative;
}
