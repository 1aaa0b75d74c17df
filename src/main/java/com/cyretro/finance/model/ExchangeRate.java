/*
 * Represents one exchange-rate row read from JSON, with @SerializedName mapping capitalized keys
 * onto the annotated fields. It also serves as a list entry: getItemType always reports the
 * find-exchange-rate view type. SortOrder, CurrencySymbol, isCheck and listExchangeRate carry no
 * annotation and hold ordering, symbol, a check flag and a nested list. getSearchContentNonUnicode
 * joins the currency name, main currency and symbol into lower-case text with the diacritics
 * removed, for search matching.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;

import unnamed.ListItem;
import com.google.gson.annotations.SerializedName;

public class ExchangeRate extends BaseEntity implements ListItem {
    @SerializedName("CultureName")
    private String CultureName;
    @SerializedName("CurrencyName")
    private String CurrencyName;
    @SerializedName("ExchangeRateID")
    private String ExchangeRateID;
    @SerializedName("FCAmount")
    private double FCAmount;
    @SerializedName("ForeignCurrency")
    private String ForeignCurrency;
    @SerializedName("MainCurrency")
    private String MainCurrency;

    /**
     * Starts at 100, so an instance whose order is never set takes that value.
     */
    private int SortOrder = 100;
    @SerializedName("OCAmount")
    private double OCAmount;

    private String CurrencySymbol;

    private boolean isCheck;

    /**
     * Holds a nested list of ExchangeRate objects; it stays null until setListExchangeRate is
     * called.
     */
    private ArrayList<ExchangeRate> listExchangeRate;

    public String getCultureName() {
        return CultureName;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public String getExchangeRateID() {
        return ExchangeRateID;
    }

    public double getFCAmount() {
        return FCAmount;
    }

    public String getForeignCurrency() {
        return ForeignCurrency;
    }

    /**
     * Returns the same view type for every instance, whatever its fields hold.
     */
    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_FIND_EXCHANGE_RATE.getValue();
    }

    public ArrayList<ExchangeRate> getListExchangeRate() {
        return listExchangeRate;
    }

    public String getMainCurrency() {
        return MainCurrency;
    }

    public double getOCAmount() {
        return OCAmount;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCultureName(String cultureName) {
        CultureName = cultureName;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public void setExchangeRateID(String exchangeRateID) {
        ExchangeRateID = exchangeRateID;
    }

    public void setFCAmount(double FCAmount) {
        this.FCAmount = FCAmount;
    }

    public void setForeignCurrency(String foreignCurrency) {
        ForeignCurrency = foreignCurrency;
    }

    public void setListExchangeRate(ArrayList<ExchangeRate> listExchangeRate) {
        this.listExchangeRate = listExchangeRate;
    }

    public void setMainCurrency(String mainCurrency) {
        MainCurrency = mainCurrency;
    }

    public void setOCAmount(double OCAmount) {
        this.OCAmount = OCAmount;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    public String getSearchContentNonUnicode() {
        // Joins the three parts with single spaces. Java string concatenation turns a null part
        // into the text "null", which then becomes part of the searchable string. Example:
        // "Dollar", "USD" and "$" become "dollar usd $", which is lower-cased before the
        // diacritics are stripped.
        String contentSearch = getCurrencyName() + " " + getMainCurrency() + " " + getCurrencySymbol();
        return CommonUtils.removeDiacritics(contentSearch.toLowerCase());
    }
}
