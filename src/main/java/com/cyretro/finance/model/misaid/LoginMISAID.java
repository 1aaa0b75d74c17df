/*
 * Gson login body with public fields. Scopes, OSName and DeviceType start as "openid", "Android"
 * and "smartphone". Browser, Culture, ClientId, UserAgent and ClientIP start as null, unlike
 * Account, where several of these start as empty strings.
 */
package com.cyretro.finance.model.misaid;

import com.google.gson.annotations.SerializedName;

public class LoginMISAID {
    @SerializedName(value = "UserName")
    public String UserName;

    @SerializedName(value = "Password")
    public String Password;


    @SerializedName(value = "RememberDevice")
    public boolean RememberDevice;
    @SerializedName(value = "Browser")
    public String Browser ;
    @SerializedName(value = "Culture")
    public String Culture ;
    @SerializedName(value = "ClientId")
    public String ClientId ;
    @SerializedName(value = "Scopes")
    public String Scopes ="openid";
    @SerializedName(value = "UserAgent")
    public String UserAgent ;
    @SerializedName(value = "ClientIP")
    public String ClientIP;
    @SerializedName(value = "OSName")
    public String OSName = "Android";
    /**
     * Built the same way as Account.DeviceName: manufacturer, model, release and the VERSION_CODES
     * field name at index SDK_INT, separated by spaces.
     */
    @SerializedName(value = "DeviceName")
    public String DeviceName = android.os.Build.MANUFACTURER // Phone manufacturer name
            + " " +android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " "+
            android.os.Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();
    @SerializedName(value = "DeviceType")
    public String DeviceType = "smartphone";
}
