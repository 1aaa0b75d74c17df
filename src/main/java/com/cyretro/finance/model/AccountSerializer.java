/*
 * Turns an Account into a flat Gson JsonObject by writing each getter's value under a fixed
 * PascalCase key. Six date fields go through CommonUtils.formatEnglishDateTime and are stored
 * under "Iso"-prefixed keys. Gson invokes serialize once this class is registered for Account, and
 * the type and context arguments are ignored. An exception stops the copying partway, is logged,
 * and the object built up to that point is returned.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class AccountSerializer implements JsonSerializer<Account> {

    @Override
    public JsonElement serialize(Account src, Type typeOfSrc, JsonSerializationContext context) {
        // Output key order follows the order of the addProperty calls below, because JsonObject
        // preserves insertion order.
        JsonObject mJsonElement = new JsonObject();
        try {
            // The same 23 keys, in the same order, also appear in AccountHistorySerializer after
            // its AccountHistoryID key. A field renamed here must be renamed there too if the two
            // outputs are to stay alike.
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
            mJsonElement.addProperty("IsoStartDate", CommonUtils.formatEnglishDateTime(src.getStartDate()));
            mJsonElement.addProperty("IsoEndDate", CommonUtils.formatEnglishDateTime(src.getEndDate()));
            mJsonElement.addProperty("InterestPaymentAccount", src.getInterestPaymentAccount());
            mJsonElement.addProperty("SavingFromAccount", src.getSavingFromAccount());
            mJsonElement.addProperty("IsFinalize", src.isIsFinalize());
            mJsonElement.addProperty("ListTransactionInterestPayment", src.getListTransactionInterestPayment());
            mJsonElement.addProperty("IsoCreateDate", CommonUtils.formatEnglishDateTime(src.getCreateDate()));
            mJsonElement.addProperty("IsoFinalizeDate", CommonUtils.formatEnglishDateTime(src.getFinalizeDate()));
            mJsonElement.addProperty("IsAutoRenew", src.isIsAutoRenew());

            // Of these three, only MinInterestRate and NumberDayOfYear are also written by
            // AccountHistorySerializer.
            mJsonElement.addProperty("CreditLine", src.getCreditLine());
            mJsonElement.addProperty("MinInterestRate", src.getMinInterestRate());
            mJsonElement.addProperty("NumberDayOfYear", src.getNumberDayOfYear());

            // Booleans from these getters are written as JSON true or false, and the int and
            // string values are written as they are.
            mJsonElement.addProperty("CreditCardIsReminder", src.isCreditCardIsReminder());
            mJsonElement.addProperty("CreditCardPaymentDay", src.getCreditCardPaymentDay());
            mJsonElement.addProperty("CreditCardListRemindValue", src.getCreditCardListRemindValue());
            mJsonElement.addProperty("Inactive", src.isInactive());
            mJsonElement.addProperty("ExcludeReport", src.isExcludeReport());

            mJsonElement.addProperty("RangeType", src.getRangeType());
            // The key keeps the getter's spelling, IsCreatRecurring, and readers must match it
            // exactly. IsoLastExcuteDate below does the same.
            mJsonElement.addProperty("IsCreatRecurring", src.isCreatRecurring());
            mJsonElement.addProperty("RecurringType", src.getRecurringType());
            mJsonElement.addProperty("ListOtherValue", src.getListOtherValue());
            mJsonElement.addProperty("IsoRecordTime", CommonUtils.formatEnglishDateTime(src.getRecordTime()));
            mJsonElement.addProperty("RecurringAmount", src.getRecurringAmount());
            mJsonElement.addProperty("RecurringFromAccount", src.getRecurringFromAccount());
            mJsonElement.addProperty("IconName", src.getIconName());
            mJsonElement.addProperty("IsoLastExcuteDate", CommonUtils.formatEnglishDateTime(src.getLastExcuteDate()));
            // BankID and IsUploadPhoto appear here in the reverse of AccountHistorySerializer's
            // order. Only the position in the output differs.
            mJsonElement.addProperty("BankID", src.getBankID());
            mJsonElement.addProperty("IsUploadPhoto", src.isUploadPhoto());
        } catch (Exception ex) {
            // Logged under the tag "AccountSerializer", and the partly filled object is still
            // returned below.
            CommonUtils.logException(ex, "AccountSerializer");
        }
        return mJsonElement;
    }
}
