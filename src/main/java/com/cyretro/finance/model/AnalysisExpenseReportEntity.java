package com.cyretro.finance.model;

import java.util.Date;

/**
 * One report bucket with public fields. Which of year, quarter, month and week apply depends on
 * how the report is grouped.
 */
public class AnalysisExpenseReportEntity {
    public String ItemDate;
    public int year;                    //yyyy
    public int quarter;                //Quý
    public int month;                //Tháng
    public String title;                   //Tiêu đề
    public double expenseAmount;
    public double incomeAmount;
    public Date startDate;                //Ngày bắt đầu
    public Date endDate;                //Ngày kết thúc
    public double maxAmount;               //Số tiền lớn nhất trong report
    public String lsAccountID;                //Danh sách accountID
    public int yearGroup;               //Năm nhóm
    public int week;    //Tuần
    /**
     * Holds ItemDate as a Date alongside the string form. Nothing here keeps the two in step.
     */
    public Date ItemDateAsDate;      //ItemDate dạng ngày
}
