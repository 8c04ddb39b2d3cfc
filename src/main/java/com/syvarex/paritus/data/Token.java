package com.syvarex.paritus.data;

/**
 * One address part. The adapters show a null field as empty text.
 */
public class Token  {
	public String prefix;
	public String text;
	public String suffix;
	public String tokenType;
	public String alternative;
}
