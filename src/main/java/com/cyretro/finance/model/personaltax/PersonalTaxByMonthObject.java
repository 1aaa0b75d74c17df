package com.cyretro.finance.model.personaltax;

/**
 * One row of monthly tax input. All amounts default to 0, so a row that was never filled in adds
 * nothing to a sum.
 */
public class PersonalTaxByMonthObject {
    /*
     * id của các dòng tháng.
     * */
    public int idStringTitle;
    /*
     * Thu nhập chịu thuế trong tháng
     * */
    public double gtThuNhapChiuThue = 0;
    /*
     * Khoản bảo hiểm bắt buộc trong tháng
     * */
    public double gtBaoHiemBatBuoc = 0;
    /*
     * Thuế đã nộp trong tháng
     * */
    public double gtThueDaNop = 0;
    /*
     * số người phụ thuộc trong tháng của quyết toán
     * */
    public int gtSoNguoiPhuThuoc = 0;
}
