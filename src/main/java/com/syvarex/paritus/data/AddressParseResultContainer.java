/*
 * Wraps one AddressParseResult in a field named like its type.
 */
package com.syvarex.paritus.data;

public class AddressParseResultContainer {
	public com.syvarex.paritus.data.AddressParseResult AddressParseResult;
}
