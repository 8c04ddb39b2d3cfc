/*
 * An Address extended with a zip code, a street and its list of Token parts.
 */
package com.syvarex.paritus.data;

import java.util.List;

public class ParsedAddress extends Address {
	public String zipCode;
	public String street;
	public List<Token> tokens;
}
