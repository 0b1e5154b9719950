/*
 * Lets Gson store Filter subclasses polymorphically. serialize wraps each filter as an object with
 * "type", the simple class name, and "data", its fields. deserialize reads "type" back and
 * rebuilds the filter as that class from the same package. For example, a FilterHide becomes
 * {"type":"FilterHide","data":{"pattern":...,"enabled":...}}.
 */
package com.garsatia.chatfilter.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.garsatia.chatfilter.filters.Filter;

import java.lang.reflect.Type;

class FilterAdapter implements JsonSerializer<Filter>, JsonDeserializer<Filter> {

	@Override
	public JsonElement serialize(Filter filter, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", filter.getClass().getSimpleName());
		// Serializing with the concrete class, not Filter, lets Gson use its field-based handling
		// for that subclass instead of calling this adapter again.
		jsonObject.add("data", context.serialize(filter, filter.getClass()));
		return jsonObject;
	}

	@Override
	public Filter deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject jsonObject = json.getAsJsonObject();
		String type = jsonObject.get("type").getAsString();
		JsonElement data = jsonObject.get("data");
		Type actualType = getTypeForClassName(type);
		return context.deserialize(data, actualType);
	}

	private Type getTypeForClassName(String className) {
		try {
			// Only classes in the filters package can be named; an unknown name turns into a
			// JsonParseException that aborts parsing.
			return Class.forName("com.garsatia.chatfilter.filters." + className);
		} catch (ClassNotFoundException e) {
			throw new JsonParseException(e);
		}
	}
}
