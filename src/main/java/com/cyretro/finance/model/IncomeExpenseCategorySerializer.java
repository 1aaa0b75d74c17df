/*
 * Converts an IncomeExpenseCategory into a Gson JsonObject by hand, reading eleven properties
 * through the category's getters and ignoring the Type and context arguments. Fields such as
 * totalAmount, CanSelect, IsSelected and useCount are never written.
 */
package com.cyretro.finance.model;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class IncomeExpenseCategorySerializer implements JsonSerializer<IncomeExpenseCategory> {


    @Override
    public JsonElement serialize(IncomeExpenseCategory category, Type type, JsonSerializationContext jsonSerializationContext) {
        // Each property key matches the category's field name exactly, the same keys the literal
        // in createIncomeCategory uses. A null string from a getter becomes a JSON null member.
        JsonObject categoryObject = new JsonObject();
        categoryObject.addProperty("IncomeExpenseCategoryID",category.getIncomeExpenseCategoryID());
        categoryObject.addProperty("IncomeExpenseCategoryName",category.getIncomeExpenseCategoryName());
        categoryObject.addProperty("IncomeExpenseCategoryType",category.getIncomeExpenseCategoryType());
        categoryObject.addProperty("IncomeExpenseCategoryParentID",category.getIncomeExpenseCategoryParentID());
        categoryObject.addProperty("DictionaryKey",category.getDictionaryKey());
        categoryObject.addProperty("IsSystem",category.getIsSystem());
        categoryObject.addProperty("ModifiedDate",category.getModifiedDate());
        categoryObject.addProperty("IncomeExpenseCategoryNote",category.getIncomeExpenseCategoryNote());
        categoryObject.addProperty("SortOrder",category.getSortOrder());
        categoryObject.addProperty("ImageName",category.getImageName());
        categoryObject.addProperty("IsLiked",category.isLiked());

        return categoryObject;
    }}
