package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;

import unnamed.JsonElement;
import unnamed.JsonSerializationContext;
import unnamed.JsonSerializer;
import unnamed.JsonValue;

/**
 * Writes the synced Budget fields under their wire names. Dates are written from the Date fields,
 * not the stored Iso strings, so the two must be kept consistent.
 */
public class BudgetSerializer implements JsonSerializer<Budget> {
    @Override
    public JsonValue serialize(Budget budget, Type type, JsonSerializationContext context) {
        JsonElement jsonObject = new JsonElement();
        try {
            jsonObject.p("BudgetID",budget.getBudgetID());
            jsonObject.p("BudgetName",budget.getBudgetName());
            jsonObject.n("BudgetAmount",budget.getBudgetAmount());
            jsonObject.n("RepeatType",budget.getRepeatType());
            jsonObject.p("ListExpenseCategoryID",budget.getListExpenseCategoryID());
            // Dates are formatted here rather than sent as raw Date objects, matching the Iso*
            // names that Budget parses back.
            jsonObject.p("IsoStartDate", CommonUtils.formatEnglishDateTime(budget.getStartDate()));
            jsonObject.p("IsoStartDateExecute", CommonUtils.formatEnglishDateTime(budget.getStartDateExecute()));
            jsonObject.p("IsoEndDateExecute", CommonUtils.formatEnglishDateTime(budget.getEndDateExecute()));
            jsonObject.m("IsMoveNextBudget",budget.isIsMoveNextBudget());
            jsonObject.p("OriginalBudgetID",budget.getOriginalBudgetID());
            jsonObject.p("IsoInsertDate", CommonUtils.formatEnglishDateTime(budget.getInsertDate()));
            jsonObject.p("ListAccountID",budget.getListAccountID());
            jsonObject.n("BudgetSortingOrder",budget.getBudgetSortingOrder());
            jsonObject.m("IsCheckClose",budget.isCheckClose());
            jsonObject.p("IsoCloseDate", CommonUtils.formatEnglishDateTime(budget.getCloseDate()));

        }catch (Exception ex){
            CommonUtils.logException(ex,"FinanceTransactionSerializer");
        }
        return jsonObject;
    }
}
