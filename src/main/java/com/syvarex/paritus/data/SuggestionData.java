/*
 * Holds the list of suggestions under a field named suggestion.
 */
package com.syvarex.paritus.data;

import java.util.List;

public class SuggestionData  {
	public List<Suggestion> suggestion;
}
