package com.cyretro.finance.model.personaltax;

import com.cyretro.finance.model.TaxTNCN;

import java.util.List;

/**
 * Đối tượng chứa dữ liệu trả về cho UI khi hiển thị giá trị quyết toán
 */
public class ResultFinalizationPersonalTax {
    /*
     * Kiểu nhập liệu quyết toán: 1 năm hoặc 12 tháng
     * */
    public int typeInputFinalization;
    /*
     * Giá trị tổng thu nhập chịu thuế
     * */
    public double gtTongThuNhapChiuThue = 0;
    /*
     * Giá trị tổng các khoản giảm trừ
     * */
    public double gtTongCacKhoanGiamTru = 0;
    /*
     * Giá trị giảm trừ bản thân
     * */
    public double gtGiamTruBanThan = 0;
    /*
     * Giá trị giảm trừ gia cảnh
     * */
    public double gtGiamTruGiaCanh = 0;
    /*
     * Giá trị giảm trừ từ thiện - nhân đạo
     * */
    public double gtTuThienNhanDao = 0;
    /*
     * Giá trị bảo hiểm bắt buộc
     * */
    public double gtBaoHiemBatBuoc = 0;
    /*
     * giá trị thu nhập tính thuế
     * */
    public double gtThuNhapTinhThue = 0;

    /*
     * Thuế thu nhập cá nhân phải đóng
     * */
    public double gtThueTNCN = 0;
    /*
     * Thuế thu nhập cá nhân đã nộp
     * */
    public double gtThueTNCNDaNop = 0;

    /*
     * Thuế phải nộp thêm
     * */
    public double gtThuePhaiNopThem = 0;

    /**
     * This list is not initialised, so it is null until it is assigned.
     */
    public List<Double> listThuNhapTheoThang;
    /**
     * This list is also null by default. Its elements are TaxTNCN values and no size is enforced
     * here.
     */
    public List<TaxTNCN> mListThueTNCN;

}
