/*
 * Describes the setup of a time-range picker: the selected option, the options offered, the type
 * and default for the Other option, and a from/to date range. The enum-taking constructors store
 * each TimeRangeOption as its int value. Unless the selection is Other, they take that option's
 * dates from ObjectTimeOptionDisplay. For Other, the dates stay null until a setter supplies them.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObjectTimeOptionConfig implements Serializable {
    /**
     * Danh sách gía trị cùa các option
     */
    private List<Integer> listTimeConfig;
    /**
     * Thời gian option khác hiển thị mặc định
     */
    private int otherValueDefault;
    /**
     * Kiểu option khác
     */
    private int otherSelectType;
    /**
     * Giá trị option: Có thể là 1 giá trị trong CommonEnum.TimeRangeOption
     */
    private int selectedValue;
    /**
     * Thời gian từ
     */
    private Date fromDate;
    /**
     * Thời gian đến
     */
    private Date toDate;

    /**
     * Leaves listTimeConfig and both dates null and every int at 0.
     */
    public ObjectTimeOptionConfig() {
    }

    /**
     * Kiểu option khác mặc định là ngày, thời gian option khác mặc định là tháng này
     */
    public ObjectTimeOptionConfig(CommonEnum.TimeRangeOption selectedValue, List<CommonEnum.TimeRangeOption> listTimeConfig) {
        this.selectedValue = selectedValue.getValue();
        this.otherSelectType = CommonEnum.DateUnit.Day.getValue();
        this.otherValueDefault = CommonEnum.TimeRangeOption.ThisMonth.getValue();
        // For example, for ThisMonth, ObjectTimeOptionDisplay supplies fromDate and toDate from
        // that int value. For Other this block is skipped, so both dates stay null.
        if (this.selectedValue != CommonEnum.TimeRangeOption.Other.getValue()){
            ObjectTimeOptionDisplay objectTimeOptionDisplay = new ObjectTimeOptionDisplay(this.selectedValue);
            this.fromDate = objectTimeOptionDisplay.getFromDate();
            this.toDate  = objectTimeOptionDisplay.getToDate();
        }
        // A new list is built, so later changes to the caller's enum list do not reach this
        // config. A null list throws NullPointerException in the loop, and an empty one gives an
        // empty list.
        this.listTimeConfig = new ArrayList<>();
        for(CommonEnum.TimeRangeOption timeOption :listTimeConfig){
            this.listTimeConfig.add(timeOption.getValue());
        }


    }

    /**
     * Follows the same steps as the two-argument constructor, but the Other type and its default
     * come from the caller instead of Day and ThisMonth. All four arguments are dereferenced, so
     * none may be null.
     */
    public ObjectTimeOptionConfig(CommonEnum.TimeRangeOption selectedValue, List<CommonEnum.TimeRangeOption> listTimeConfig,CommonEnum.DateUnit otherSelectType , CommonEnum.TimeRangeOption otherValueDefault) {

        this.selectedValue = selectedValue.getValue();
        this.otherSelectType = otherSelectType.getValue();
        this.otherValueDefault = otherValueDefault.getValue();
        if(this.selectedValue != CommonEnum.TimeRangeOption.Other.getValue()){
            ObjectTimeOptionDisplay objectTimeOptionDisplay = new ObjectTimeOptionDisplay(this.selectedValue);
            this.fromDate = objectTimeOptionDisplay.getFromDate();
            this.toDate  = objectTimeOptionDisplay.getToDate();
        }
        this.listTimeConfig = new ArrayList<>();
        for(CommonEnum.TimeRangeOption timeOption :listTimeConfig){
            this.listTimeConfig.add(timeOption.getValue());
        }

    }

    public Date getFromDate() {
        return fromDate;
    }

    public List<Integer> getListTimeConfig() {
        return listTimeConfig;
    }

    public int getOtherSelectType() {
        return otherSelectType;
    }

    public int getOtherValueDefault() {
        return otherValueDefault;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Keeps the given list itself, unlike the constructors, which build a new one.
     */
    public void setListTimeConfig(List<Integer> listTimeConfig) {
        this.listTimeConfig = listTimeConfig;
    }

    public void setOtherSelectType(int otherSelectType) {
        this.otherSelectType = otherSelectType;
    }

    public void setOtherValueDefault(int otherValueDefault) {
        this.otherValueDefault = otherValueDefault;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }
    /**
     * Sets both ends in one call. No check is made that fromDate comes before toDate.
     */
    public void setFromDateToDate(Date fromDate,Date toDate){
        this.fromDate = fromDate;
        this.toDate = toDate;
    }
}
