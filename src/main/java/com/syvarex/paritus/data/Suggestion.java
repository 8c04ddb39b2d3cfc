/*
 * One suggestion; SuggestionAdapter shows value, which may hold <b> tags.
 */
package com.syvarex.paritus.data;

public class Suggestion  {
	public String id;
	public String value;
	public String label;
}
