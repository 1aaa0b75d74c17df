/*
 * Queued result record for one member in an event: a divide-round flag and amount, a balance type
 * and amount, member ID and name, and a result JSON string. All nine fields carry the queue
 * annotation and all nine appear in getJsonObjectToUploadQueue, each under its field name; getKey
 * returns EventResultID.
 */
package com.cyretro.finance.model.event;

import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;
import com.google.gson.JsonObject;

@JsonSerializeQueueClass
public class EventResult extends BaseEntity {

    @JsonSerializeQueue
    private String EventResultID;
    @JsonSerializeQueue
    private String EventID;
    @JsonSerializeQueue
    private boolean IsDivideRound;
    @JsonSerializeQueue
    private double DivideRoundAmount;
    @JsonSerializeQueue
    private int BalanceType;
    @JsonSerializeQueue
    private double BalanceAmount;
    @JsonSerializeQueue
    private String MemberID;
    @JsonSerializeQueue
    private String MemberName;
    /**
     * Kept as a plain string; the upload JSON embeds it as an escaped string property, not as a
     * nested object.
     */
    @JsonSerializeQueue
    private String ResultJson;

    public double getBalanceAmount() {
        return BalanceAmount;
    }

    public int getBalanceType() {
        return BalanceType;
    }

    public double getDivideRoundAmount() {
        return DivideRoundAmount;
    }

    public String getEventID() {
        return EventID;
    }

    public String getEventResultID() {
        return EventResultID;
    }

    public boolean getIsDivideRound() {
        return IsDivideRound;
    }

    @Override
    public String getKey() {
        // The list key is EventResultID, not EventID, so results of one event get distinct keys as
        // long as their result IDs differ.
        return getEventResultID();
    }

    public String getMemberID() {
        return MemberID;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getResultJson() {
        return ResultJson;
    }

    public void setBalanceAmount(double balanceAmount) {
        BalanceAmount = balanceAmount;
    }

    public void setBalanceType(int balanceType) {
        BalanceType = balanceType;
    }

    public void setDivideRoundAmount(double divideRoundAmount) {
        DivideRoundAmount = divideRoundAmount;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public void setEventResultID(String eventResultID) {
        EventResultID = eventResultID;
    }

    public void setIsDivideRound(boolean isDivideRound) {
        IsDivideRound = isDivideRound;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public void setResultJson(String resultJson) {
        ResultJson = resultJson;
    }

    @Override
    public JsonObject getJsonObjectToUploadQueue() {
        // Built by hand, so a field added to the class must also be added here to be uploaded;
        // Gson stores a null String value as JSON null rather than dropping the key.
        JsonObject jsonElement = new JsonObject();
        jsonElement.addProperty("EventResultID", getEventResultID());
        jsonElement.addProperty("EventID", getEventID());
        jsonElement.addProperty("IsDivideRound", getIsDivideRound());
        jsonElement.addProperty("DivideRoundAmount", getDivideRoundAmount());
        jsonElement.addProperty("BalanceType", getBalanceType());
        jsonElement.addProperty("BalanceAmount", getBalanceAmount());
        jsonElement.addProperty("MemberID", getMemberID());
        jsonElement.addProperty("ResultJson", getResultJson());
        // MemberName is added last, after ResultJson, so the key order here differs from the field
        // order.
        jsonElement.addProperty("MemberName", getMemberName());
        return jsonElement;
    }
}
