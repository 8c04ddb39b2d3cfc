/*
 * Converts between objects and JSON for the Type given at construction, using one shared Gson with
 * pretty printing and a fixed date format. FromJson swallows parse errors and returns null, so
 * callers read null as failure.
 */
package com.syvarex.paritus.helpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JSONConverter<T> {

	public final static Gson gson = new GsonBuilder()
	.setPrettyPrinting()
	.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
	.create();

	private Type objectClass;

	public JSONConverter(Type objectClass) {
		this.objectClass = objectClass;
	}

	public String ToJson(T object) {
		return gson.toJson(object, objectClass);
	}

	public T FromJson(String json) {
		T result = null;
		try {
			result = gson.fromJson(json, objectClass);
		} catch (Exception e) {

		}
		return result;
	}

}
