package com.cyretro.finance.model;

import java.lang.reflect.Type;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Custom JSON serializer writing the stored fields of a dictionary entry: ID, name and type.
 */
public class DictionaryObjectSerializer implements JsonSerializer<DictionaryObject> {

	@Override
	public JsonElement serialize(DictionaryObject src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject obj = new JsonObject();
		obj.addProperty("ID", src.getID());
		obj.addProperty("Name", src.getName());
		obj.addProperty("Type", src.getType());
		return obj;
	}

}
