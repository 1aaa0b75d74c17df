package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Gson serializer that writes a FinanceTransaction as a JsonObject built by hand. The JSON holds
 * exactly the listed keys, whatever other fields the class has. Keys appear in the order they are
 * added, since JsonObject keeps insertion order. If any getter throws, the error is logged and the
 * partly filled object is returned, so the output can lack later keys rather than failing.
 */
public class FinanceTransactionSerializer implements JsonSerializer<FinanceTransaction> {

    @Override
    public JsonElement serialize(FinanceTransaction financeTransaction, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject json = new JsonObject();
        try {
            // A null getter value becomes JsonNull, which Gson's writer leaves out unless null
            // serialization is enabled.
            json.addProperty("TransactionID", financeTransaction.getTransactionID());
            json.addProperty("Amount", financeTransaction.getAmount());
            json.addProperty("IncomeExpenseCategoryID", financeTransaction.getIncomeExpenseCategoryID());
            json.addProperty("TransactionType", financeTransaction.getTransactionType());
            json.addProperty("AccountID", financeTransaction.getAccountID());
            json.addProperty("ToAccountID", financeTransaction.getToAccountID());

            json.addProperty("Description", financeTransaction.getDescription());
            json.addProperty("EventName", financeTransaction.getEventName());
            json.addProperty("RelatedPerson", financeTransaction.getRelatedPerson());

            // JSON keys do not follow the getter names: this boolean is keyed "Following" without
            // an Is prefix, while isFavorite is keyed "IsFavorite". The receiver's expected key is
            // what matters when adding or renaming entries.
            json.addProperty("Following", financeTransaction.isFollowing());
            json.addProperty("ClosingAmount", financeTransaction.getClosingAmount());
            // Dates are sent as the ISO-style strings from getIsoTransactionDate and
            // getIsoDebitDate, not as Date objects.
            json.addProperty("IsoTransactionDate", financeTransaction.getIsoTransactionDate());
            json.addProperty("Payee", financeTransaction.getPayee());
            json.addProperty("FCAmount", financeTransaction.getFCAmount());
            json.addProperty("RelationshipID", financeTransaction.getRelationshipID());
            // image
            json.addProperty("ImageAttachName", financeTransaction.getImageAttachName());

            json.addProperty("Giver", financeTransaction.getGiver());
            json.addProperty("IsFavorite", financeTransaction.isFavorite());
            json.addProperty("SortOrder", financeTransaction.getSortOrder());
            json.addProperty("Address", financeTransaction.getAddress());
            json.addProperty("Longitude", financeTransaction.getLongitude());
            json.addProperty("Latitude", financeTransaction.getLatitude());
            json.addProperty("IsoDebitDate", financeTransaction.getIsoDebitDate());
            // exclude report
            json.addProperty("ExcludeReport", financeTransaction.isExcludeReport());
        } catch (Exception e) {
          // The object returned after this catch holds only the properties added before the
          // failure.
          CommonUtils.logException(e, "FinanceTransactionSerializer");
        }
        return json;
    }
}
