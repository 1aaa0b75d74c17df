/*
 * Holds one transaction as a flat set of mutable fields. Every accessor reads or writes a single
 * field directly, with no validation, conversion or copying. Beside the amounts, currencies, date
 * and category, it keeps a source account and a To account with their names, category ids, icons
 * and bank logos. It also keeps a transfer fee with its category, a location, people, a list of
 * WithPerson entries, and display and search state. Nothing ties the fields together, so an
 * instance holds exactly what callers last set, and fields start at Java defaults except viewType,
 * which starts at 1.
 */
package com.cyretro.finance.model;

import java.util.Date;
import java.util.List;

public class FinanceTransactionShare extends BaseEntity {

    /**
     * String id with no default: it stays null until setTransactionID is called, and nothing here
     * checks it for emptiness or uniqueness.
     */
    private String TransactionID;
    /**
     * Raw int code with no range check: whatever int a caller passes is stored, and 0 is the value
     * before any set.
     */
    private int TransactionType;
    /**
     * The setter keeps the caller's Date object and the getter returns that same object, so
     * changing it through either reference changes this transaction's date as well.
     */
    private Date IsoTransactionDate;
    /**
     * Category id, name, type and icon name are four separate fields. Setting the id does not fill
     * in the name, type or icon, so callers must keep them in step.
     */
    private String IncomeExpenseCategoryID;
    private String IncomeExpenseCategoryName;
    private int IncomeExpenseCategoryType;
    private String CategoryIconName;
    /**
     * Source account fields. ToAccountID, ToAccountName and ToAccountCategoryID mirror them for
     * the To side and stay null or 0 until set.
     */
    private String AccountID;
    private String AccountName;
    private int AccountCategoryID;
    private String ToAccountID;
    private String ToAccountName;
    private int ToAccountCategoryID;
    /**
     * ToCurrencyCode is independent of CurrencyCode, and nothing here converts between them or
     * between Amount and FCAmount.
     */
    private String ToCurrencyCode;
    /**
     * Money values are binary doubles, so decimal fractions are not exact: 0.1 + 0.2 gives
     * 0.30000000000000004, and comparing that with 0.3 using == is false.
     */
    private double Amount;
    private double FCAmount;
    private String CurrencyCode;
    /**
     * ClosingAmount, MovementAmount, OpeningAmount and BalanceAmount are each stored as set. None
     * is derived from the others here, so they agree only if the caller computed them
     * consistently.
     */
    private double ClosingAmount;
    private double MovementAmount;
    /**
     * The fee amount is kept apart from Amount and is not added to or subtracted from it by any
     * accessor. Its category id, name, icon and dictionary key are set separately below.
     */
    private double TranferFeeAmount;
    /**
     * Longitude and Latitude default to 0.0, which is also a valid coordinate pair, so an unset
     * location cannot be told apart from a real point at 0, 0 by these fields alone.
     */
    private double Longitude;
    private double Latitude;
    private String Address;
    private String EventName;
    private String Description;
    private String ImageAttachName;
    private int DictionaryKey;
    private int TranferFeeDictionaryKey;
    private String TranferFeeCategoryID;
    private String TranferFeeCategoryName;
    private String TranferFeeCategoryIconName;
    /**
     * Plain int with default 0. The class defines no comparator or Comparable, so any ordering by
     * it happens in caller code.
     */
    private int SortOrder;
    /**
     * Read through isFavorite and written through setFavorite, so accessor-based code sees the
     * property as favorite while the field itself is IsFavorite.
     */
    private boolean IsFavorite;
    private double OpeningAmount;
    /**
     * Public and with a setter but no getter, so callers read it directly as a field. It starts
     * false.
     */
    public boolean isFlag;
    /**
     * Null until setWithPersonList is called. The getter returns the stored list itself, so adding
     * or removing entries through it changes this entity's list.
     */
    private List<WithPerson> withPersonList;
    private double BalanceAmount;
    /**
     * The only field with a non-default start value: a new instance reports view type 1 until
     * setViewType changes it.
     */
    private int viewType = 1;


    /**
     * Payee, RelationshipID, RelatedPerson and Giver are free strings with no link enforced
     * between them; setting RelationshipID does not fill RelatedPerson.
     */
    private String Payee;


    private String RelationshipID;


    private String RelatedPerson;


    private String Giver;


    /**
     * Icon and bank logo names for each account are separate strings. None is derived from
     * AccountID or ToAccountID, so they must be set again whenever the account changes.
     */
    private String iconNameFromAccount;

    public String getBankLogoFromAccount() {
        return bankLogoFromAccount;
    }

    public void setBankLogoFromAccount(String bankLogoFromAccount) {
        this.bankLogoFromAccount = bankLogoFromAccount;
    }

    public String getBankLogoToAccount() {
        return bankLogoToAccount;
    }

    public void setBankLogoToAccount(String bankLogoToAccount) {
        this.bankLogoToAccount = bankLogoToAccount;
    }

    private String bankLogoFromAccount;

    private String iconNameToAccount;

    private String bankLogoToAccount;


    /**
     * Upload-photo flags for the two accounts start false and are read through
     * isUploadPhotoFromAccount and isUploadPhotoToAccount.
     */
    private boolean IsUploadPhotoFromAccount;


    private boolean IsUploadPhotoToAccount;
    /**
     * Search state carried with the transaction: this flag plus searchString and searchAmount,
     * none of which any other accessor reads or changes.
     */
    private boolean isSearch;


    private boolean Following;


    private String searchString;


    /**
     * Held as a String, not a double, so it keeps the text as given and is never parsed or checked
     * against Amount here.
     */
    private String searchAmount;

    public List<WithPerson> getWithPersonList() {
        return withPersonList;
    }

    public void setWithPersonList(List<WithPerson> withPersonList) {
        this.withPersonList = withPersonList;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        this.TransactionID = transactionID;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int transactionType) {
        this.TransactionType = transactionType;
    }


    public Date getIsoTransactionDate() {
        return IsoTransactionDate;
    }

    public void setIsoTransactionDate(Date isoTransactionDate) {
        this.IsoTransactionDate = isoTransactionDate;
    }

    public String getIncomeExpenseCategoryID() {
        return IncomeExpenseCategoryID;
    }

    public void setIncomeExpenseCategoryID(String incomeExpenseCategoryID) {
        this.IncomeExpenseCategoryID = incomeExpenseCategoryID;
    }

    public String getIncomeExpenseCategoryName() {
        return IncomeExpenseCategoryName;
    }

    public void setIncomeExpenseCategoryName(String incomeExpenseCategoryName) {
        this.IncomeExpenseCategoryName = incomeExpenseCategoryName;
    }

    public int getIncomeExpenseCategoryType() {
        return IncomeExpenseCategoryType;
    }

    public void setIncomeExpenseCategoryType(int incomeExpenseCategoryType) {
        this.IncomeExpenseCategoryType = incomeExpenseCategoryType;
    }

    public String getCategoryIconName() {
        return CategoryIconName;
    }

    public void setCategoryIconName(String categoryIconName) {
        this.CategoryIconName = categoryIconName;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        this.AccountID = accountID;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        this.AccountName = accountName;
    }

    public int getAccountCategoryID() {
        return AccountCategoryID;
    }

    public void setAccountCategoryID(int accountCategoryID) {
        this.AccountCategoryID = accountCategoryID;
    }

    public String getToAccountID() {
        return ToAccountID;
    }

    public void setToAccountID(String toAccountID) {
        this.ToAccountID = toAccountID;
    }

    public String getToAccountName() {
        return ToAccountName;
    }

    public void setToAccountName(String toAccountName) {
        this.ToAccountName = toAccountName;
    }

    public int getToAccountCategoryID() {
        return ToAccountCategoryID;
    }

    public void setToAccountCategoryID(int toAccountCategoryID) {
        this.ToAccountCategoryID = toAccountCategoryID;
    }

    public String getToCurrencyCode() {
        return ToCurrencyCode;
    }

    public void setToCurrencyCode(String toCurrencyCode) {
        this.ToCurrencyCode = toCurrencyCode;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        this.Amount = amount;
    }

    public double getFCAmount() {
        return FCAmount;
    }

    public void setFCAmount(double fCAmount) {
        this.FCAmount = fCAmount;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.CurrencyCode = currencyCode;
    }


    public double getClosingAmount() {
        return ClosingAmount;
    }

    public void setClosingAmount(double closingAmount) {
        this.ClosingAmount = closingAmount;
    }

    public double getMovementAmount() {
        return MovementAmount;
    }

    public void setMovementAmount(double movementAmount) {
        this.MovementAmount = movementAmount;
    }

    public double getTranferFeeAmount() {
        return TranferFeeAmount;
    }

    public void setTranferFeeAmount(double tranferFeeAmount) {
        this.TranferFeeAmount = tranferFeeAmount;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        this.EventName = eventName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getImageAttachName() {
        return ImageAttachName;
    }

    public void setImageAttachName(String imageAttachName) {
        this.ImageAttachName = imageAttachName;
    }

    public int getDictionaryKey() {
        return DictionaryKey;
    }

    public void setDictionaryKey(int dictionaryKey) {
        this.DictionaryKey = dictionaryKey;
    }

    public int getTranferFeeDictionaryKey() {
        return TranferFeeDictionaryKey;
    }

    public void setTranferFeeDictionaryKey(int tranferFeeDictionaryKey) {
        this.TranferFeeDictionaryKey = tranferFeeDictionaryKey;
    }

    public String getTranferFeeCategoryID() {
        return TranferFeeCategoryID;
    }

    public void setTranferFeeCategoryID(String tranferFeeCategoryID) {
        this.TranferFeeCategoryID = tranferFeeCategoryID;
    }

    public String getTranferFeeCategoryName() {
        return TranferFeeCategoryName;
    }

    public void setTranferFeeCategoryName(String tranferFeeCategoryName) {
        this.TranferFeeCategoryName = tranferFeeCategoryName;
    }

    public String getTranferFeeCategoryIconName() {
        return TranferFeeCategoryIconName;
    }

    public void setTranferFeeCategoryIconName(String tranferFeeCategoryIconName) {
        this.TranferFeeCategoryIconName = tranferFeeCategoryIconName;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.SortOrder = sortOrder;
    }

    public boolean isFavorite() {
        return IsFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.IsFavorite = favorite;
    }

    public double getOpeningAmount() {
        return OpeningAmount;
    }

    public void setOpeningAmount(double openingAmount) {
        this.OpeningAmount = openingAmount;
    }


    public double getBalanceAmount() {
        return BalanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.BalanceAmount = balanceAmount;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    public String getPayee() {
        return Payee;
    }

    public void setPayee(String payee) {
        this.Payee = payee;
    }

    public String getRelationshipID() {
        return RelationshipID;
    }

    public void setRelationshipID(String relationshipID) {
        this.RelationshipID = relationshipID;
    }

    public String getRelatedPerson() {
        return RelatedPerson;
    }

    public void setRelatedPerson(String relatedPerson) {
        this.RelatedPerson = relatedPerson;
    }

    public String getGiver() {
        return Giver;
    }

    public void setGiver(String giver) {
        this.Giver = giver;
    }

    public String getIconNameFromAccount() {
        return iconNameFromAccount;
    }

    public void setIconNameFromAccount(String iconNameFromAccount) {
        this.iconNameFromAccount = iconNameFromAccount;
    }

    public String getIconNameToAccount() {
        return iconNameToAccount;
    }

    public void setIconNameToAccount(String iconNameToAccount) {
        this.iconNameToAccount = iconNameToAccount;
    }

    public boolean isUploadPhotoFromAccount() {
        return IsUploadPhotoFromAccount;
    }

    public void setUploadPhotoFromAccount(boolean uploadPhotoFromAccount) {
        this.IsUploadPhotoFromAccount = uploadPhotoFromAccount;
    }

    public boolean isUploadPhotoToAccount() {
        return IsUploadPhotoToAccount;
    }

    public void setUploadPhotoToAccount(boolean uploadPhotoToAccount) {
        this.IsUploadPhotoToAccount = uploadPhotoToAccount;
    }

    /**
     * Method and field share the name isSearch, which Java permits because methods and fields live
     * in separate namespaces.
     */
    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        this.isSearch = search;
    }

    public boolean isFollowing() {
        return Following;
    }

    public void setFollowing(boolean following) {
        this.Following = following;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public String getSearchAmount() {
        return searchAmount;
    }

    public void setSearchAmount(String searchAmount) {
        this.searchAmount = searchAmount;
    }

}
