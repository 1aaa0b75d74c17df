/*
 * Describes one choice in a report time picker: a report time option value, the resource ID of its
 * display title, an optional date range, and flags for checked and other. Both constructors
 * resolve the option through CommonEnum.ExportTimeOption and then read its static resTitleID, so
 * the title ID depends on shared static state that the lookup leaves behind.
 */
package com.cyretro.finance.model.entity;

import com.cyretro.finance.common.CommonEnum;

import java.util.Date;

public class EventReportChooseTime {
    /**
     * Null when built with the one-argument constructor, until setFromDate or setToDate is called.
     */
    private Date fromDate;
    private Date toDate;
    private boolean check;
    private boolean isOther;
    /**
     * Neither constructor sets this; it stays null until setDayOfWeek.
     */
    private String dayOfWeek;


    /**
     * Kiểu hiển thị trên item lớn list chọn thời gian.
     */
    private int resIDRepeatTypeName;

    /**
     * Giá trị loại thời gian của báo cáo.
     */
    private int repeatTypeValue;

    public EventReportChooseTime(CommonEnum.ExportTimeOption roRepeatType){
        this.repeatTypeValue = CommonEnum.ExportTimeOption.getEventReportTypeEnum(roRepeatType.getValue()).getValue();
        // getEventReportTypeEnum has just set resTitleID to the title of the report type passed in.
        this.resIDRepeatTypeName = CommonEnum.ExportTimeOption.resTitleID;

    }

    public EventReportChooseTime(CommonEnum.ExportTimeOption roRepeatType, Date fromDate, Date toDate){
        this.repeatTypeValue = CommonEnum.ExportTimeOption.getEventReportTypeEnum(roRepeatType.getValue()).getValue();
        // Read right after the lookup, as in the first constructor; putting another lookup between
        // these two lines would pair this value with a different title.
        this.resIDRepeatTypeName = CommonEnum.ExportTimeOption.resTitleID;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public int getRepeatTypeValue() {
        return repeatTypeValue;
    }

    public int getResIDRepeatTypeName() {
        return resIDRepeatTypeName;
    }

    public Date getToDate() {
        return toDate;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public void setRepeatTypeValue(int repeatTypeValue) {
        this.repeatTypeValue = repeatTypeValue;
    }

    public void setResIDRepeatTypeName(int resIDRepeatTypeName) {
        this.resIDRepeatTypeName = resIDRepeatTypeName;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }
}
