package com.cyretro.finance.model.misaid;

import unnamed.JsonFieldName;

/**
 * Account payload with public fields and no accessors. Defaults are set at construction and go
 * into the JSON unless they are overwritten.
 */
public class Account {
    @JsonFieldName(value ="Region")
    public String Region;

    @JsonFieldName(value = "MISAID")
    public String MISAID;
    @JsonFieldName(value = "UserName")
    public String UserName;
    @JsonFieldName(value = "Password")
    public String Password;

    /**
     * Defaults to true, so every serialized account reports agreement unless the caller clears it.
     */
    @JsonFieldName(value = "Agreement")
    public boolean Agreement = true;
    @JsonFieldName(value = "FullName")
    public String FullName;
    @JsonFieldName(value = "FirstName")
    public String FirstName;
    @JsonFieldName(value = "LastName")
    public String LastName;
    @JsonFieldName(value = "BirthDay")
    public String BirthDay;
    @JsonFieldName(value = "PhoneNumber")
    public String PhoneNumber;
    @JsonFieldName(value = "Email")
    public String Email;
    @JsonFieldName(value = "Gender")
    public int Gender;
    @JsonFieldName(value = "Address")
    public String Address;
    @JsonFieldName(value = "UserId")
    public String UserId ;
    @JsonFieldName(value = "Code")
    public String Code ;
    @JsonFieldName(value = "Value")
    public String Value ;
    @JsonFieldName(value = "OldPassword")
    public String OldPassword ;
    @JsonFieldName(value = "ConfirmPassword")
    public String ConfirmPassword ;

    /**
     * Browser, user agent and client IP default to empty strings rather than null, so these keys
     * always carry a string value.
     */
    @JsonFieldName(value = "Browser")
    public String Browser ="" ;
    @JsonFieldName(value = "OSName")
    public String OSName = "Android" ;
    @JsonFieldName(value = "UserAgent")
    public String UserAgent ="" ;
    @JsonFieldName(value = "ClientIP")
    public String ClientIP ="";

    /**
     * Built once for each instance from the manufacturer, model, release string and the name of a
     * VERSION_CODES field, all joined with single spaces.
     */
    @JsonFieldName(value = "DeviceName")
    public String DeviceName = android.os.Build.MANUFACTURER // Phone manufacturer name
            + " " +android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " "+
            android.os.Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();

    @JsonFieldName(value = "DeviceType")
    public String DeviceType = "smartphone";//Mac dinh
    @JsonFieldName(value = "ClientId")
    public String ClientId ="";
    @JsonFieldName(value = "Language")
    public String Language;
    /**
     * The default scope is "openid", and LoginMISAID uses the same default.
     */
    @JsonFieldName(value = "Scopes")
    public String Scopes ="openid";
    @JsonFieldName(value = "Context")
    public String Context;
    @JsonFieldName(value = "Culture")
    public String Culture;
}
