package com.cyretro.finance.model.personaltax;

/**
* Đối tượng chứa dữ liệu đầu vào để tính thuế khi tính theo năm
* */
public class DataInputFinalizationTaxByYear {
    /**
     * Giá trị thu nhập chịu thuế
     * */
    public  double gtThuNhapChiuThue = 0;
    /**
     * Giá trị các khoản bảo hiểm bắt buộc
     * */
    public  double gtBaoHiemBatBuoc = 0;
    /**
     * Giá trị thuế TNCN đã nộp
     * */
    public double gtThueTNDaNop = 0;
    /**
     * Giá trị giảm trừ gia cảnh
     * */
    public double gtGiamTruGiaCanh = 0;
    /**
     * Giá trị từ thiện - nhân đạo
     * */
    public double gtTuThienNhanDao = 0;

}
