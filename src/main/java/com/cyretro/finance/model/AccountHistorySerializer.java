/*
 * Converts an AccountHistory into a flat Gson JsonObject, copying each field through its getter
 * under a fixed PascalCase key. The four date fields go through CommonUtils.formatEnglishDateTime
 * and are stored under "Iso"-prefixed keys instead of the getter's name. Gson calls serialize once
 * this class is registered for AccountHistory, and the type and context arguments are not used. If
 * any step throws, the exception is logged and the object built so far is still returned, so the
 * output can stop at any key.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class AccountHistorySerializer implements JsonSerializer<AccountHistory> {

    @Override
    public JsonElement serialize(AccountHistory src, Type typeOfSrc, JsonSerializationContext context) {
        // Properties are added one at a time, and Gson's JsonObject keeps them in insertion order.
        // Adding an existing key again replaces the earlier value, so every key name here must
        // stay unique.
        JsonObject mJsonElement = new JsonObject();
        try {
            // These key names are the JSON field names written out, so renaming one changes the
            // output that every reader of this JSON sees.
            mJsonElement.addProperty("AccountHistoryID", src.getAccountHistoryID());
            mJsonElement.addProperty("AccountID", src.getAccountID());
            mJsonElement.addProperty("AccountName", src.getAccountName());
            mJsonElement.addProperty("AccountInitialBalance", src.getAccountInitialBalance());
            mJsonElement.addProperty("AccountSortingOrder", src.getAccountSortingOrder());
            mJsonElement.addProperty("AccountCategoryID", src.getAccountCategoryID());
            mJsonElement.addProperty("AccountDescription", src.getAccountDescription());
            mJsonElement.addProperty("CurrencyType", src.getCurrencyType());
            mJsonElement.addProperty("CurrencyCode", src.getCurrencyCode());
            mJsonElement.addProperty("BankName", src.getBankName());
            mJsonElement.addProperty("TermType", src.getTermType());
            mJsonElement.addProperty("TermMonth", src.getTermMonth());
            mJsonElement.addProperty("InterestRate", src.getInterestRate());
            mJsonElement.addProperty("InterestPaymentType", src.getInterestPaymentType());
            mJsonElement.addProperty("DueType", src.getDueType());
            // Readers must look for IsoStartDate rather than StartDate, because the key takes the
            // "Iso" prefix while the value is the formatted string.
            mJsonElement.addProperty("IsoStartDate", CommonUtils.formatEnglishDateTime(src.getStartDate()));
            mJsonElement.addProperty("IsoEndDate", CommonUtils.formatEnglishDateTime(src.getEndDate()));
            mJsonElement.addProperty("InterestPaymentAccount", src.getInterestPaymentAccount());
            mJsonElement.addProperty("SavingFromAccount", src.getSavingFromAccount());
            mJsonElement.addProperty("IsFinalize", src.isIsFinalize());
            mJsonElement.addProperty("ListTransactionInterestPayment", src.getListTransactionInterestPayment());
            mJsonElement.addProperty("IsoCreateDate", CommonUtils.formatEnglishDateTime(src.getCreateDate()));
            mJsonElement.addProperty("IsoFinalizeDate", CommonUtils.formatEnglishDateTime(src.getFinalizeDate()));
            mJsonElement.addProperty("IsAutoRenew", src.isIsAutoRenew());
            mJsonElement.addProperty("MinInterestRate", src.getMinInterestRate());
            mJsonElement.addProperty("NumberDayOfYear", src.getNumberDayOfYear());
            // The getter here is isUploadPhoto rather than the isIs... form used by the two flags
            // above, but the key still carries the Is prefix.
            mJsonElement.addProperty("IsUploadPhoto", src.isUploadPhoto());
            mJsonElement.addProperty("BankID", src.getBankID());
        } catch (Exception ex) {
            // Failures are logged under the tag "FinanceTransactionSerializer", so search for that
            // tag when tracing errors from this serializer.
            CommonUtils.logException(ex, "FinanceTransactionSerializer");
        }
        // Returned even after an exception, and then it holds only the properties added before the
        // failing getter or format call.
        return mJsonElement;
    }
}
