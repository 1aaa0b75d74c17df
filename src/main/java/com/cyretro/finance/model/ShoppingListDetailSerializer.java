/*
 * Gson serializer that writes a ShoppingListDetail as a flat JSON object of twelve properties read
 * through its getters; isSelected, ItemNameOld, the group name and the edit mode are left out.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class ShoppingListDetailSerializer implements JsonSerializer<ShoppingListDetail> {

	@Override
	public JsonElement serialize(ShoppingListDetail src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject obj=new JsonObject();
		obj.addProperty("InventoryItemID", src.getInventoryItemID());
		obj.addProperty("InventoryItemName", src.getInventoryItemName());
		obj.addProperty("Description", src.getDescription());
		obj.addProperty("IsMustBuy", src.getIsMustBuy());
		obj.addProperty("IsBuy", src.getIsBuy());
		obj.addProperty("ShoppingListID", src.getShoppingListID());
		obj.addProperty("InventoryItemGroupID", src.getInventoryItemGroupID());
		obj.addProperty("SortOrder", src.getSortOrder());
		obj.addProperty("InventoryItemUnit", src.getInventoryItemUnit());
		obj.addProperty("InventoryItemPrice", src.getInventoryItemPrice());
		obj.addProperty("Quantity", src.getQuantity());
		// Formatted from the CreateDate Date rather than copied from the stored string, so it
		// reflects whatever setIsoCreateDate or setCreateDate last left there.
		obj.addProperty("IsoCreateDate", CommonUtils.formatEnglishDateTime(src.getCreateDate()));
		return obj;
	}

}
