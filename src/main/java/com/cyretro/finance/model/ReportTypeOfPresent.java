/*
 * Holds one report row: an id, an int image value, a name, a date, a label string, and income and
 * expense totals.
 */
package com.cyretro.finance.model;

import java.util.Date;

public class ReportTypeOfPresent {

    private int id;
    private String name;
    private String lablePresentType;
    private int img;
    /**
     * Income and expense are boxed Double and can therefore be null; unboxing a null one into a
     * double throws NullPointerException.
     */
    private Double incomeAmount;
    private Double expenseAmount;
    private Date date;

    /**
     * The arguments come in the order id, img, name, date, label, income, expense, so img is
     * passed second even though it is declared fourth.
     */
    public ReportTypeOfPresent(int id, int img, String name, Date date, String lablePresentType, Double incomeAmount, Double expenseAmount) {
        this.id = id;
        this.img = img;
        this.name = name;
        this.date = date;
        this.lablePresentType = lablePresentType;
        this.incomeAmount = incomeAmount;
        this.expenseAmount = expenseAmount;
    }

    public Date getDate() {
        return date;
    }

    public Double getExpenseAmount() {
        return expenseAmount;
    }

    public int getId() {
        return id;
    }

    public int getImg() {
        return img;
    }

    public Double getIncomeAmount() {
        return incomeAmount;
    }

    public String getLablePresentType() {
        return lablePresentType;
    }

    public String getName() {
        return name;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setExpenseAmount(Double expenseAmount) {
        this.expenseAmount = expenseAmount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setIncomeAmount(Double incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public void setLablePresentType(String lablePresentType) {
        this.lablePresentType = lablePresentType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves id and img at 0 and name, label, date and both amounts null until the setters fill
     * them.
     */
    public ReportTypeOfPresent() {
    }
}
