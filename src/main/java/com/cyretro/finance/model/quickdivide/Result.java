/*
 * Bundles the outcome of a quick split: the per-member result rows, the DivisionInfo they came
 * from, a divide type code, a note and the amount left over. The class only stores these
 * references. It does not copy the list or link remainAmount to the rows.
 */
package com.cyretro.finance.model.quickdivide;

import java.util.List;

public class Result {
    private List<MemberResult> listMemberResult;
    private DivisionInfo divisionInfo;
    /**
     * divideType is a plain int code whose values are chosen by callers, and it is 0 until set.
     */
    private int divideType;
    private String note;
    private double remainAmount;

    public int getDivideType() {
        return divideType;
    }

    public DivisionInfo getDivisionInfo() {
        return divisionInfo;
    }

    public List<MemberResult> getListMemberResult() {
        return listMemberResult;
    }

    public String getNote() {
        return note;
    }

    public double getRemainAmount() {
        return remainAmount;
    }

    public void setDivideType(int divideType) {
        this.divideType = divideType;
    }

    public void setDivisionInfo(DivisionInfo divisionInfo) {
        this.divisionInfo = divisionInfo;
    }

    public void setListMemberResult(List<MemberResult> listMemberResult) {
        this.listMemberResult = listMemberResult;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
    }
}
