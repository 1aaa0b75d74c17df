/*
 * Event model that syncs through an upload queue: nine annotated fields form the queued state,
 * while StartDate and EndDate are Date copies derived from the ISO date strings. Setting an ISO
 * string parses it into the matching Date, and generateDateTimeFromIsoString reruns that parsing
 * for both strings. getJsonObjectToUploadQueue builds the payload from the Date fields rather than
 * the stored strings, so the Date values are what get uploaded. The totals are display values
 * outside both the annotations and the payload.
 */
package com.cyretro.finance.model.event;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.cyretro.finance.model.sync.JsonSerializeQueueClass;

import java.util.Date;

import unnamed.ListItem;
import com.google.gson.JsonObject;

@JsonSerializeQueueClass
public class Event extends BaseEntity implements ListItem {

    @JsonSerializeQueue
    private String EventID;
    @JsonSerializeQueue
    private String EventName;
    @JsonSerializeQueue
    private int MemberCount;
    @JsonSerializeQueue
    private int AdvanceType;
    @JsonSerializeQueue
    private boolean IsCompleted;
    @JsonSerializeQueue
    private double AllAdvanceAmount;
    @JsonSerializeQueue
    private String CurrencyCode;
    @JsonSerializeQueue
    private String IsoStartDate;
    @JsonSerializeQueue
    private String IsoEndDate;

    /**
     * Not annotated; kept in step with the ISO strings only by the ISO setters, while setStartDate
     * and setEndDate change them without touching the strings.
     */
    private Date StartDate;
    private Date EndDate;

    /**
     * Not queued and not in the upload JSON; they hold whatever the caller sets.
     */
    private double TotalExpense;
    private double TotalIncome;
    private double TotalSponsor;

    public double getTotalExpense() {
        return TotalExpense;
    }

    public double getTotalIncome() {
        return TotalIncome;
    }

    public double getTotalSponsor() {
        return TotalSponsor;
    }

    public void setTotalExpense(double totalExpense) {
        TotalExpense = totalExpense;
    }

    public void setTotalIncome(double totalIncome) {
        TotalIncome = totalIncome;
    }

    public void setTotalSponsor(double totalSponsor) {
        TotalSponsor = totalSponsor;
    }

    public String getIsoEndDate() {
        return IsoEndDate;
    }

    public String getIsoStartDate() {
        return IsoStartDate;
    }

    public void setIsoEndDate(String isoEndDate) {
        IsoEndDate = isoEndDate;
        // A null or empty string is still stored but leaves EndDate as it was, e.g.
        // setIsoEndDate("") keeps the previous EndDate.
        if (!CommonUtils.isNullOrEmpty(isoEndDate)) {
            Date date = CommonUtils.parseDateOrMinimum(isoEndDate);
            // A null parse result likewise keeps the previous EndDate rather than clearing it.
            if (date != null) {
                EndDate = date;
            }
        }
    }

    public void setIsoStartDate(String isoStartDate) {
        IsoStartDate = isoStartDate;
        // Same rule as setIsoEndDate: empty input or a null parse keeps the previous StartDate.
        if (!CommonUtils.isNullOrEmpty(isoStartDate)) {
            Date date = CommonUtils.parseDateOrMinimum(isoStartDate);
            if (date != null) {
                StartDate = date;
            }
        }
    }

    public Date getEndDate() {
        return EndDate;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public String getEventID() {
        return EventID;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    @Override
    public String getKey() {
        // The EventID doubles as the list key, so two events with one ID share a key.
        return getEventID();
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public int getAdvanceType() {
        return AdvanceType;
    }

    public void setAdvanceType(int advanceType) {
        AdvanceType = advanceType;
    }

    public double getAllAdvanceAmount() {
        return AllAdvanceAmount;
    }

    public void setAllAdvanceAmount(double allAdvanceAmount) {
        AllAdvanceAmount = allAdvanceAmount;
    }

    public boolean getIsCompleted() {
        return IsCompleted;
    }

    /**
     * Reads the same field as getIsCompleted; setCompleted and setIsCompleted both write it too.
     */
    public boolean isCompleted() {
        return IsCompleted;
    }

    public void setCompleted(boolean completed) {
        IsCompleted = completed;
    }

    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_EVENT_AND_TRIP.getValue();
    }

    public void setIsCompleted(boolean isCompleted) {
        IsCompleted = isCompleted;
    }

    /**
     * Tạo JSON object đẩy lên queue.
     */
    @Override
    public JsonObject getJsonObjectToUploadQueue() {
        JsonObject jsonElement = new JsonObject();
        jsonElement.addProperty("EventID", getEventID());
        jsonElement.addProperty("EventName", getEventName());
        jsonElement.addProperty("CurrencyCode", getCurrencyCode());
        jsonElement.addProperty("MemberCount", getMemberCount());
        jsonElement.addProperty("AdvanceType", getAdvanceType());
        jsonElement.addProperty("AllAdvanceAmount", getAllAdvanceAmount());
        jsonElement.addProperty("IsCompleted", getIsCompleted());
        // Formatted from StartDate, not the stored IsoStartDate string, so a date set through
        // setStartDate is uploaded even when the string was not updated.
        jsonElement.addProperty("IsoStartDate", CommonUtils.formatEnglishDateTime(getStartDate()));
        jsonElement.addProperty("IsoEndDate", CommonUtils.formatEnglishDateTime(getEndDate()));
        return jsonElement;
    }

    @Override
    public void generateDateTimeFromIsoString() {
        // Passes each stored string back through its setter to rebuild the Date fields, e.g. when
        // the strings were filled without going through the setters; a string that is empty or
        // parses to null leaves its Date unchanged.
        setIsoEndDate(getIsoEndDate());
        setIsoStartDate(getIsoStartDate());
    }
}
