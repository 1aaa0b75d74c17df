package com.cyretro.finance.model;

/**
 * Object kiểm tra hạn mức dùng của người dùng
 */

public class FeatureLimitObject {
    /**
     * Số lần sử dụng quét hóa đơn hiện tại
     */
    private int ScanBillCount= 0;

    /**
     * Số lần dử dụng chia sẻ sổ hiện tại
     */
    private int ShareAccountCount = 0;

    /**
     * Counts start at 0 until they are set.
     */
    public int getScanBillCount() {
        return ScanBillCount;
    }

    public int getShareAccountCount() {
        return ShareAccountCount;
    }

    public void setScanBillCount(int scanBillCount) {
        ScanBillCount = scanBillCount;
    }

    public void setShareAccountCount(int shareAccountCount) {
        ShareAccountCount = shareAccountCount;
    }
}
