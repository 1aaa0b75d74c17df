/*
 * Gson JsonSerializer that writes a Budget as a flat JSON object with fixed property names. Each
 * date is emitted under an Iso* key, formatted from the Date field by
 * CommonUtils.formatEnglishDateTime, so the Budget's stored Iso* strings are never read here.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class BudgetSerializer implements JsonSerializer<Budget> {
    @Override
    public JsonElement serialize(Budget budget, Type type, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // Any exception, including one from a null budget at the first getter, is logged, and the
        // object is returned with whatever properties were added before the failure.
        try {
            // Only the tagged, persisted fields are written; totals, display lists and counters
            // never appear in the JSON.
            jsonObject.addProperty("BudgetID",budget.getBudgetID());
            jsonObject.addProperty("BudgetName",budget.getBudgetName());
            jsonObject.addProperty("BudgetAmount",budget.getBudgetAmount());
            jsonObject.addProperty("RepeatType",budget.getRepeatType());
            jsonObject.addProperty("ListExpenseCategoryID",budget.getListExpenseCategoryID());
            jsonObject.addProperty("IsoStartDate", CommonUtils.formatEnglishDateTime(budget.getStartDate()));
            jsonObject.addProperty("IsoStartDateExecute", CommonUtils.formatEnglishDateTime(budget.getStartDateExecute()));
            jsonObject.addProperty("IsoEndDateExecute", CommonUtils.formatEnglishDateTime(budget.getEndDateExecute()));
            jsonObject.addProperty("IsMoveNextBudget",budget.isIsMoveNextBudget());
            jsonObject.addProperty("OriginalBudgetID",budget.getOriginalBudgetID());
            jsonObject.addProperty("IsoInsertDate", CommonUtils.formatEnglishDateTime(budget.getInsertDate()));
            jsonObject.addProperty("ListAccountID",budget.getListAccountID());
            jsonObject.addProperty("BudgetSortingOrder",budget.getBudgetSortingOrder());
            jsonObject.addProperty("IsCheckClose",budget.isCheckClose());
            jsonObject.addProperty("IsoCloseDate", CommonUtils.formatEnglishDateTime(budget.getCloseDate()));

        }catch (Exception ex){
            CommonUtils.logException(ex,"FinanceTransactionSerializer");
        }
        return jsonObject;
    }
}
