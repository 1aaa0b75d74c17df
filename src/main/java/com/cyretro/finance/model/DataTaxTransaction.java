/*
 * Serializable holder for the figures of one monthly tax calculation. It does no arithmetic:
 * whatever runs the calculation fills each figure through its setter, and screens read them back
 * through the matching getters. Because it is Serializable, the whole result can be passed by Java
 * serialization, which also writes each element of mListThueTNCN.
 */
package com.cyretro.finance.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The result of the monthly personal income tax calculation: income, insurances, deductions, the
 * tax per bracket and the take-home pay.
 */
public class DataTaxTransaction implements Serializable {
    /**
     * Every money figure is a double with no rounding applied in this class, so sums of these
     * fields carry binary rounding error; round when showing them.
     */
    private double mThuNhap;
    private double mLuongDongBHNhap;
    private double mLuongDongBH;
    private double mTrichNopBH;
    private double mBhxh;
    private double mBhyt;
    private double mBhtn;
    private double mCacKhoanGiamTru;
    private double mGiamTruCaNhan;
    private double mGiamTruNPT;
    /**
     * TaxTNCN must be serializable, otherwise serializing this object throws
     * NotSerializableException. Null until set.
     */
    private ArrayList<TaxTNCN> mListThueTNCN;
    private double mThuNhapTinhThue;
    private double mThuNhapThucTe;

    public double getmBhtn() {
        return mBhtn;
    }

    public double getmBhxh() {
        return mBhxh;
    }

    public double getmBhyt() {
        return mBhyt;
    }

    public double getmCacKhoanGiamTru() {
        return mCacKhoanGiamTru;
    }

    public double getmGiamTruCaNhan() {
        return mGiamTruCaNhan;
    }

    public double getmGiamTruNPT() {
        return mGiamTruNPT;
    }

    public ArrayList<TaxTNCN> getmListThueTNCN() {
        return mListThueTNCN;
    }

    public double getmLuongDongBH() {
        return mLuongDongBH;
    }

    public double getmThuNhap() {
        return mThuNhap;
    }

    public double getmThuNhapThucTe() {
        return mThuNhapThucTe;
    }

    public double getmThuNhapTinhThue() {
        return mThuNhapTinhThue;
    }

    public double getmTrichNopBH() {
        return mTrichNopBH;
    }

    public void setmBhtn(double mBhtn) {
        this.mBhtn = mBhtn;
    }

    public void setmBhxh(double mBhxh) {
        this.mBhxh = mBhxh;
    }

    public void setmBhyt(double mBhyt) {
        this.mBhyt = mBhyt;
    }

    public void setmCacKhoanGiamTru(double mCacKhoanGiamTru) {
        this.mCacKhoanGiamTru = mCacKhoanGiamTru;
    }

    public void setmGiamTruCaNhan(double mGiamTruCaNhan) {
        this.mGiamTruCaNhan = mGiamTruCaNhan;
    }

    public void setmGiamTruNPT(double mGiamTruNPT) {
        this.mGiamTruNPT = mGiamTruNPT;
    }

    /**
     * Stores the caller's list itself, so later changes to that list also show up here.
     */
    public void setmListThueTNCN(ArrayList<TaxTNCN> mListThueTNCN) {
        this.mListThueTNCN = mListThueTNCN;
    }

    public void setmLuongDongBH(double mLuongDongBH) {
        this.mLuongDongBH = mLuongDongBH;
    }

    public void setmLuongDongBHNhap(double mLuongDongBHNhap) {
        this.mLuongDongBHNhap = mLuongDongBHNhap;
    }

    public void setmThuNhap(double mThuNhap) {
        this.mThuNhap = mThuNhap;
    }

    public void setmThuNhapThucTe(double mThuNhapThucTe) {
        this.mThuNhapThucTe = mThuNhapThucTe;
    }

    public void setmThuNhapTinhThue(double mThuNhapTinhThue) {
        this.mThuNhapTinhThue = mThuNhapTinhThue;
    }

    public void setmTrichNopBH(double mTrichNopBH) {
        this.mTrichNopBH = mTrichNopBH;
    }
}
