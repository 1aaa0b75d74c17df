package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.lang.reflect.Type;

import unnamed.JsonElement;
import unnamed.JsonSerializationContext;
import unnamed.JsonSerializer;
import unnamed.JsonValue;

/**
 * Writes a FinanceTransaction as JSON with fixed PascalCase keys.
 */
public class FinanceTransactionSerializer implements JsonSerializer<FinanceTransaction> {

    @Override
    public JsonValue serialize(FinanceTransaction financeTransaction, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonElement json = new JsonElement();
        try {
            // Each key here must match what the receiving side reads, because renaming a key
            // changes the output.
            json.addStringProperty("TransactionID", financeTransaction.getTransactionID());
            json.addNumberProperty("Amount", financeTransaction.getAmount());
            json.addStringProperty("IncomeExpenseCategoryID", financeTransaction.getIncomeExpenseCategoryID());
            json.addNumberProperty("TransactionType", financeTransaction.getTransactionType());
            json.addStringProperty("AccountID", financeTransaction.getAccountID());
            json.addStringProperty("ToAccountID", financeTransaction.getToAccountID());

            json.addStringProperty("Description", financeTransaction.getDescription());
            json.addStringProperty("EventName", financeTransaction.getEventName());
            json.addStringProperty("RelatedPerson", financeTransaction.getRelatedPerson());

            json.addBooleanProperty("Following", financeTransaction.isFollowing());
            json.addNumberProperty("ClosingAmount", financeTransaction.getClosingAmount());
            json.addStringProperty("IsoTransactionDate", financeTransaction.getIsoTransactionDate());
            json.addStringProperty("Payee", financeTransaction.getPayee());
            json.addNumberProperty("FCAmount", financeTransaction.getFCAmount());
            json.addStringProperty("RelationshipID", financeTransaction.getRelationshipID());
            // image
            json.addStringProperty("ImageAttachName", financeTransaction.getImageAttachName());

            json.addStringProperty("Giver", financeTransaction.getGiver());
            json.addBooleanProperty("IsFavorite", financeTransaction.isFavorite());
            json.addNumberProperty("SortOrder", financeTransaction.getSortOrder());
            json.addStringProperty("Address", financeTransaction.getAddress());
            json.addNumberProperty("Longitude", financeTransaction.getLongitude());
            json.addNumberProperty("Latitude", financeTransaction.getLatitude());
            json.addStringProperty("IsoDebitDate", financeTransaction.getIsoDebitDate());
            // exclude report
            json.addBooleanProperty("ExcludeReport", financeTransaction.isExcludeReport());
        } catch (Exception e) {
          CommonUtils.logException(e, "FinanceTransactionSerializer");
        }
        return json;
    }
}
