package com.cyretro.finance.model;

/**
 * The bank transfer details for buying by transfer, read from the server's options.
 */
public class DBOptionMISABank {
    public String MISABankName;
    public String MISABankAccountOwner;
    public String MISABankAccountNumber;
    public String MISABankAccountBranch;
    public boolean UsingPurchaseViaMISAForAndroid;
}
