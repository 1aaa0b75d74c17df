package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;

import unnamed.kk3;
import unnamed.mk3;
import unnamed.sk3;
import unnamed.tk3;

/**
 * Custom JSON serializer for a shopping list item; only the fields listed here are written.
 */
public class ShoppingListDetailSerializer implements tk3<ShoppingListDetail> {

	@Override
	public kk3 serialize(ShoppingListDetail src, Type typeOfSrc, sk3 context) {
		mk3 obj=new mk3();
		obj.p("InventoryItemID", src.getInventoryItemID());
		obj.p("InventoryItemName", src.getInventoryItemName());
		obj.p("Description", src.getDescription());
		obj.m("IsMustBuy", src.getIsMustBuy());
		obj.m("IsBuy", src.getIsBuy());
		obj.p("ShoppingListID", src.getShoppingListID());
		obj.p("InventoryItemGroupID", src.getInventoryItemGroupID());
		obj.n("SortOrder", src.getSortOrder());
		obj.p("InventoryItemUnit", src.getInventoryItemUnit());
		obj.n("InventoryItemPrice", src.getInventoryItemPrice());
		obj.n("Quantity", src.getQuantity());
		// IsoCreateDate is rebuilt from CreateDate, not taken from the stored string, so
		// CreateDate must be set before serializing.
		obj.p("IsoCreateDate", CommonUtils.formatEnglishDateTime(src.getCreateDate()));
		return obj;
	}

}
