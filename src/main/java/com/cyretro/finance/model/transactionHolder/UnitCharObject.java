/*
 * Plain holder pairing an integer money amount with its unit name; unitMoney starts at 0 and
 * nameUnit at null until set.
 */
package com.cyretro.finance.model.transactionHolder;

/**
 * doi tuong tien
 */
public class UnitCharObject {
    private int unitMoney;
    private String nameUnit;

    public String getNameUnit() {
        return nameUnit;
    }

    public int getUnitMoney() {
        return unitMoney;
    }

    public void setNameUnit(String nameUnit) {
        this.nameUnit = nameUnit;
    }

    public void setUnitMoney(int unitMoney) {
        this.unitMoney = unitMoney;
    }
}
