package com.cyretro.finance.model;

/**
 * The online loan entry of the remote configuration; type says what the entry opens.
 */
public class UserLoanOnline {
    private String Type;
    private String Email;
    private String Phone;
    private String Amount;

    public static final String TYPE_SIGN_VAY_MUON = "SignVayMuon";
    public static final String TYPE_VIEW_LOAN_DETAIL = "ViewLoanDetail";

    public String getAmount() {
        return Amount;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhone() {
        return Phone;
    }

    public String getType() {
        return Type;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setType(String type) {
        Type = type;
    }
}
