/*
 * Holds one row of a quick-split result for display: the member's advance, share to divide, amount
 * to add, amount returned, total spent, remaining amount, group size and currency code, plus view
 * and icon type codes. It extends BaseEntity and only stores what callers set. No method computes
 * or checks the amounts, so whoever fills the object must keep the advance, share, add-more and
 * return amounts consistent with each other.
 */
package com.cyretro.finance.model.quickdivide;

import com.cyretro.finance.model.BaseEntity;

public class MemberResult extends BaseEntity {

    /**
     * loại
     */
    private int type;
    /**
     * Tên person object
     */
    private String memberName;
    /**
     * Mô tả miêu tả về người gửi tiền , hay hoạc mô tả tiền tap
     */
    private String description;
    /**
     * Tiên tạm ứng
     */
    private double advanceAmount;
    /**
     * Số tiền phải chia
     */
    private double divideAmount;
    /**
     * Số tiền phải thêm
     */
    private double addMoreAmount;
    /**
     * Số tiền trả lại hoặc nhận lại
     */
    private double returnAmount;
    /**
     * Tổng số tiền chi tiêu
     */
    private double totalExpense;
    /**
     * Số tiền còn lại
     */
    private double remainingAmount;
    /**
     * Số lương thành viên trong nhóm
     */
    private int countMember;
    /**
     * Loại tiền phiên
     */
    private String currentCode;

    /**
     * divisionOrther is free-form text. Its spelling is repeated in getDivisionOrther and
     * setDivisionOrther, which callers use, so renaming the field alone leaves those names as they
     * are.
     */
    private String divisionOrther;

    /**
     * viewType and typeIcon are plain int codes with no range check, and both are 0 until set.
     */
    private int viewType;
    private int typeIcon;
    public double getAddMoreAmount() {
        return addMoreAmount;
    }

    public double getAdvanceAmount() {
        return advanceAmount;
    }

    public int getCountMember() {
        return countMember;
    }

    /**
     * Returns the stored code text, or null if setCurrentCode was never called.
     */
    public String getCurrentCode() {
        return currentCode;
    }

    public String getDescription() {
        return description;
    }

    public double getDivideAmount() {
        return divideAmount;
    }

    public String getDivisionOrther() {
        return divisionOrther;
    }

    public String getMemberName() {
        return memberName;
    }

    public double getRemainingAmount() {
        return remainingAmount;
    }

    public double getReturnAmount() {
        return returnAmount;
    }

    public double getTotalExpense() {
        return totalExpense;
    }

    public int getType() {
        return type;
    }

    public int getTypeIcon() {
        return typeIcon;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * addMoreAmount and returnAmount are separate fields, so a row can hold values in both at
     * once; this class does not make them exclusive.
     */
    public void setAddMoreAmount(double addMoreAmount) {
        this.addMoreAmount = addMoreAmount;
    }

    public void setAdvanceAmount(double advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    /**
     * countMember is stored per row, so each row of the same group holds its own copy, which
     * callers must set to the same value.
     */
    public void setCountMember(int countMember) {
        this.countMember = countMember;
    }

    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDivideAmount(double divideAmount) {
        this.divideAmount = divideAmount;
    }

    public void setDivisionOrther(String divisionOrther) {
        this.divisionOrther = divisionOrther;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setRemainingAmount(double remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public void setReturnAmount(double returnAmount) {
        this.returnAmount = returnAmount;
    }

    public void setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeIcon(int typeIcon) {
        this.typeIcon = typeIcon;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
