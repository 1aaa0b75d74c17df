package com.cyretro.finance.model;

import java.lang.reflect.Type;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Custom JSON serializer writing the stored fields of an item group: ID, name, description and sort
 * order.
 */
public class InventoryItemGroupSerializer implements JsonSerializer<InventoryItemGroup> {

	@Override
	public JsonElement serialize(InventoryItemGroup src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject obj = new JsonObject();
		obj.addProperty("InventoryItemGroupID", src.getInventoryItemGroupID());
		obj.addProperty("InventoryItemGroupName", src.getInventoryItemGroupName());
		obj.addProperty("Description", src.getDescription());
		obj.addProperty("SortOrder", src.getSortOrder());
		return obj;
	}

}
