package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

/**
 * The online loan entry of the loan notification's body; type says what the entry opens. The
 * body carries it as its trigger name, which the notification list requires before opening.
 */
public class UserLoanOnline {
    @SerializedName("TriggerName")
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
