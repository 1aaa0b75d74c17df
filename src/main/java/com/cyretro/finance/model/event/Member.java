/*
 * Represents one member of an event and is also the sync record for that member. Only EventID,
 * MemberID, Name, SortOrder and NotDivision are marked for the queue, and only these are written
 * by getJsonObjectToUploadQueue. IsDivide, OriginalName, the totals, amount, TransactionID and
 * TransactionType are working values held on the object only. getKey returns MemberID, so members
 * sharing an ID share a key.
 */
package com.cyretro.finance.model.event;

import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;
import com.google.gson.JsonObject;

/**
 * Of the unmarked fields, none reaches the upload payload; they must be filled in again after a
 * sync load.
 */
@JsonSerializeQueueClass
public class Member extends BaseEntity {
    /**
     * The member is divide or not
     */
    private boolean IsDivide;
    /**
     * The not division
     */
    @JsonSerializeQueue
    private boolean NotDivision;
    /**
     * The sort order
     */
    @JsonSerializeQueue
    private int SortOrder;
    /**
     * The member id
     */
    @JsonSerializeQueue
    private String MemberID;
    /**
     * The event id
     */
    @JsonSerializeQueue
    private String EventID;
    /**
     * The member name
     */
    @JsonSerializeQueue
    private String Name;
    /**
     * The name before changes to update
     */
    private String OriginalName;
    /**
     * The total income
     */
    private double totalIncome;
    /**
     * The total sponsor
     */
    private double totalSponsor;
    /**
     * The amount
     */
    private double amount;
    /**
     * transaction id
     */
    private String TransactionID;
    /**
     * The transaction type
     */
    private int TransactionType;

    /**
     * The payload keys are written by hand and match the five annotated fields. A null Name or ID
     * is added as a JSON null entry.
     */
    @Override
    public JsonObject getJsonObjectToUploadQueue() {
        JsonObject result = new JsonObject();
        result.addProperty("EventID", getEventID());
        result.addProperty("MemberID", getMemberID());
        result.addProperty("Name", getName());
        result.addProperty("SortOrder", getSortOrder());
        // NotDivision is sent but IsDivide is not. They are separate fields, and neither setter
        // changes the other.
        result.addProperty("NotDivision", isNotDivision());
        return result;
    }

    /********************************GETTER AND SETTER***********************************************/

    @Override
    public String getKey() {
        return getMemberID();
    }

    /**
     * A local flag, not uploaded.
     */
    public boolean isDivide() {
        return IsDivide;
    }

    public void setDivide(boolean divide) {
        IsDivide = divide;
    }

    public boolean isNotDivision() {
        return NotDivision;
    }

    public void setNotDivision(boolean notDivision) {
        NotDivision = notDivision;
    }

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOriginalName() {
        return OriginalName;
    }

    /**
     * Kept beside Name so a changed name can be compared with the earlier one; setName does not
     * update it.
     */
    public void setOriginalName(String originalName) {
        OriginalName = originalName;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    /**
     * Stored as given. Nothing here sums it from transactions.
     */
    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getTotalSponsor() {
        return totalSponsor;
    }

    /**
     * Stored as given, like totalIncome.
     */
    public void setTotalSponsor(double totalSponsor) {
        this.totalSponsor = totalSponsor;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Separate from totalIncome and totalSponsor; setting one leaves the others unchanged.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    /**
     * A local value, not included in the member's upload payload.
     */
    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }
}
