/*
 * Gson body for account requests, exposing all its data as public fields with no accessors.
 * Several fields start with defaults that are sent unless a caller overwrites them: Agreement
 * true, OSName "Android", Scopes "openid", DeviceType "smartphone", and empty strings for Browser,
 * UserAgent, ClientIP and ClientId. The class has a no-argument constructor, so Gson also runs
 * these initialisers when it builds an Account from JSON, and keys absent from the JSON keep their
 * defaults.
 */
package com.cyretro.finance.model.misaid;

import com.google.gson.annotations.SerializedName;

public class Account {
    @SerializedName(value ="Region")
    public String Region;

    @SerializedName(value = "MISAID")
    public String MISAID;
    @SerializedName(value = "UserName")
    public String UserName;
    @SerializedName(value = "Password")
    public String Password;

    @SerializedName(value = "Agreement")
    public boolean Agreement = true;
    @SerializedName(value = "FullName")
    public String FullName;
    @SerializedName(value = "FirstName")
    public String FirstName;
    @SerializedName(value = "LastName")
    public String LastName;
    @SerializedName(value = "BirthDay")
    public String BirthDay;
    @SerializedName(value = "PhoneNumber")
    public String PhoneNumber;
    @SerializedName(value = "Email")
    public String Email;
    @SerializedName(value = "Gender")
    public int Gender;
    @SerializedName(value = "Address")
    public String Address;
    @SerializedName(value = "UserId")
    public String UserId ;
    @SerializedName(value = "Code")
    public String Code ;
    @SerializedName(value = "Value")
    public String Value ;
    @SerializedName(value = "OldPassword")
    public String OldPassword ;
    @SerializedName(value = "ConfirmPassword")
    public String ConfirmPassword ;

    @SerializedName(value = "Browser")
    public String Browser ="" ;
    @SerializedName(value = "OSName")
    public String OSName = "Android" ;
    @SerializedName(value = "UserAgent")
    public String UserAgent ="" ;
    @SerializedName(value = "ClientIP")
    public String ClientIP ="";

    /**
     * Built on every construction from android.os.Build. It joins manufacturer, model, release and
     * the name of the Build.VERSION_CODES public field found at index SDK_INT of getFields(), each
     * separated by one space. For example, maker "M", model "X" and release "11" give "M X 11 "
     * followed by that field name.
     */
    @SerializedName(value = "DeviceName")
    public String DeviceName = android.os.Build.MANUFACTURER // Phone manufacturer name
            + " " +android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " "+
            android.os.Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();

    @SerializedName(value = "DeviceType")
    public String DeviceType = "smartphone";//Mac dinh
    @SerializedName(value = "ClientId")
    public String ClientId ="";
    @SerializedName(value = "Language")
    public String Language;
    @SerializedName(value = "Scopes")
    public String Scopes ="openid";
    @SerializedName(value = "Context")
    public String Context;
    @SerializedName(value = "Culture")
    public String Culture;
}
