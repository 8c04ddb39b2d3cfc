/*
 * Converts a JSONObject recursively into a HashMap. toMap walks the keys and hands each value to
 * fromJson, which goes back into toMap for objects and into itself for each array element, so
 * nesting of any depth ends up as Maps and ArrayLists.
 */
package com.syvarex.paritus.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSONObject into plain collections: nested objects become Maps, arrays become
 * ArrayList<Object>, and JSON null becomes null.
 */
public class JsonHelper {

	public static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, fromJson(object.get(key)));
		}
		return map;
	}

	private static Object fromJson(Object value) throws JSONException {
		if (value instanceof JSONObject)
			return toMap((JSONObject) value);
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJson(array.get(i)));
			}
			return list;
		}
		// Compared by identity with the JSONObject.NULL sentinel. Other scalars, such as strings,
		// numbers and booleans, are returned unchanged.
		if (value == JSONObject.NULL)
			return null;
		return value;
	}
}
