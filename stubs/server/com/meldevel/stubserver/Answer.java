/*
 * Stand-in for the app's server: the JSON answer every method gives.
 */
package com.meldevel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * {"doStatu": true|false, "doMsg": "...", "doObject": object, array or string}.
 */
public final class Answer {

	private Answer() {
	}

	public static JsonObject ok(JsonElement object) {
		return make(true, "", object);
	}

	public static JsonObject ok(String object) {
		return make(true, "", new JsonPrimitive(object == null ? "" : object));
	}

	public static JsonObject ok() {
		return ok("");
	}

	public static JsonObject fail(String message) {
		return make(false, message, new JsonPrimitive(""));
	}

	private static JsonObject make(boolean status, String message, JsonElement object) {
		JsonObject answer = new JsonObject();
		answer.addProperty("doStatu", status);
		answer.addProperty("doMsg", message);
		answer.add("doObject", object);
		return answer;
	}
}
