/*
 * Gson serializer that writes a ShoppingList as four JSON properties: its id, its name, its sort
 * order and a creation date formatted from getCreateDate.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class ShoppingListSerializer implements JsonSerializer<ShoppingList> {

	@Override
	public JsonElement serialize(ShoppingList src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject obj=new JsonObject();
		obj.addProperty("ShoppingListID", src.getShoppingListID());
		obj.addProperty("ShoppingListName", src.getShoppingListName());
		obj.addProperty("SortOrder", src.getSortOrder());
		// Uses the same date formatting call as ShoppingListDetailSerializer, so list and item
		// dates share one text format.
		obj.addProperty("IsoCreateDate", CommonUtils.formatEnglishDateTime(src.getCreateDate()));
		return obj;
	}

}
