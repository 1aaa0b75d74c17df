package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;

import unnamed.kk3;
import unnamed.mk3;
import unnamed.sk3;
import unnamed.tk3;

/**
 * Custom JSON serializer writing only the ID, name, sort order and creation date of a shopping
 * list.
 */
public class ShoppingListSerializer implements tk3<ShoppingList> {

	@Override
	public kk3 serialize(ShoppingList src, Type typeOfSrc, sk3 context) {
		mk3 obj=new mk3();
		obj.p("ShoppingListID", src.getShoppingListID());
		obj.p("ShoppingListName", src.getShoppingListName());
		obj.n("SortOrder", src.getSortOrder());
		// The date is formatted from CreateDate, so it must be populated before serializing.
		obj.p("IsoCreateDate", CommonUtils.formatEnglishDateTime(src.getCreateDate()));
		return obj;
	}

}
