/*
 * Models one participant in a quick split: the name and a name hint, the advance paid, the share
 * to divide, the amount given back, a percentage, and flags for editing and automatic creation. It
 * extends BaseEntity and only stores values. Any split arithmetic lives in callers that read and
 * write these fields.
 */
package com.cyretro.finance.model.quickdivide;

import com.cyretro.finance.model.BaseEntity;

public class Member extends BaseEntity {

    /**
     *  id object
     */
    private String id;
    /**
     * Tên member
     */
    private String name;
    /**
     * Gợi ý tên thành viên
     */
    private String hintName;
    /**
     * Số tiền tạm ứng
     */
    private double advanceAmount;
    /**
     * Số tiền đã chi phải chia
     */
    private double totalAmount;
    /**
     * Số tiền trả lại
     */
    private double differentAmount;
    /**
     * phần trăm
      */
    private double percent;
    /**
     * người hiện tại đang được sửa
     */
    private boolean isEdit;
    /**
     * loại người trong danh sách
     */
    private int type;
    /**
     * Số thành viên trong danh sách đã được chia
     */
    private int countMember;

    /**
     * tag is a free int with no meaning inside this class, and it is 0 until setTag is called.
     */
    private int tag;

    /**
     * viewType is a plain int kept apart from type above, and nothing here limits its range.
     */
    private int viewType;
    /**
     * description is stored as given and stays null until setDescription is called.
     */
    private String description;
    /**
     * isAutoInit() returns false until setAutoInit(true) is called, because boolean fields start
     * false.
     */
    private boolean isAutoInit;

    /**
     * Amounts are stored as double, so sums over many members can carry binary rounding; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double getAdvanceAmount() {
        return advanceAmount;
    }

    public int getCountMember() {
        return countMember;
    }

    public String getDescription() {
        return description;
    }

    public double getDifferentAmount() {
        return differentAmount;
    }

    public String getHintName() {
        return hintName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPercent() {
        return percent;
    }

    public int getTag() {
        return tag;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isAutoInit() {
        return isAutoInit;
    }

    /**
     * isEdit() reports only the stored flag. The class does not ensure that just one member in a
     * list has it set.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setAdvanceAmount(double advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public void setAutoInit(boolean autoInit) {
        isAutoInit = autoInit;
    }

    public void setCountMember(int countMember) {
        this.countMember = countMember;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDifferentAmount(double differentAmount) {
        this.differentAmount = differentAmount;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * percent is stored as given, with no check that it lies in any range or that the members'
     * values add up to a whole.
     */
    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
