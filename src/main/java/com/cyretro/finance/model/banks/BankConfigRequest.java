/*
 * Request body of a bank link: the user, the chosen bank by id and code, the holder's contact
 * details and bank account, and where its transactions are booked. It has only setters and no
 * checks, so any field left unset stays null.
 */
package com.cyretro.finance.model.banks;

/**
 * A bank account the user links to a bank, sent to the server.
 */
public class BankConfigRequest {
    private String UserId;
    private String BankId;
    private String BankCode;
    private String FullName;
    private String Email;
    private String PhoneNumber;
    private String BankAccountNumber;
    /**
     * Account number and name are stored as given; no format or length is checked.
     */
    private String BankAccountName;
    /** The app account, income category and expense category the bank account's transactions go to. */
    private String AccountId;
    private String IncomeCategoryId;
    private String ExpenseCategoryId;

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public void setIncomeCategoryId(String incomeCategoryId) {
        IncomeCategoryId = incomeCategoryId;
    }

    public void setExpenseCategoryId(String expenseCategoryId) {
        ExpenseCategoryId = expenseCategoryId;
    }

    public void setBankAccountName(String bankAccountName) {
        BankAccountName = bankAccountName;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        BankAccountNumber = bankAccountNumber;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public void setBankId(String bankId) {
        BankId = bankId;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
