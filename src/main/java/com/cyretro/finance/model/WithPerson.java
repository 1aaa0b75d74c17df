/*
 * Links a person name to a transaction with a sort position, and supplies the BaseEntity hooks for
 * the upload queue: its key and its JSON body.
 */
package com.cyretro.finance.model;

import com.google.gson.JsonObject;

/**
 * A person a transaction was made with, stored per transaction and synced under the same keys.
 */
public class WithPerson extends BaseEntity {
    private String WithPersonID;
    private String TransactionID;
    private String PersonName;
    private int SortOrder;

    public String getPersonName() {
        return PersonName;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public String getWithPersonID() {
        return WithPersonID;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public void setWithPersonID(String withPersonID) {
        WithPersonID = withPersonID;
    }

    @Override
    public JsonObject getJsonObjectToUploadQueue() {
        // Builds the body by hand with keys spelled like the field names, so renaming a field
        // leaves the payload unchanged, while editing a key string changes it.
        JsonObject result = new JsonObject();
        result.addProperty("WithPersonID", getWithPersonID());
        result.addProperty("TransactionID", getTransactionID());
        result.addProperty("PersonName", getPersonName());
        // SortOrder is written as a JSON number; a null id or name is written as JSON null.
        result.addProperty("SortOrder", getSortOrder());
        return result;
    }

    @Override
    public String getKey() {
        // The key is WithPersonID alone, so two rows sharing an id map to the same queue key.
        return getWithPersonID();
    }
}
