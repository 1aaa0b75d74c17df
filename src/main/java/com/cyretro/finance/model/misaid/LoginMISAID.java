package com.cyretro.finance.model.misaid;

import unnamed.JsonFieldName;

/**
 * Login payload. It carries the same device defaults as Account, but Browser, UserAgent and
 * ClientIP stay null instead of empty.
 */
public class LoginMISAID {
    @JsonFieldName(value = "UserName")
    public String UserName;

    @JsonFieldName(value = "Password")
    public String Password;


    /**
     * This is false unless it is set.
     */
    @JsonFieldName(value = "RememberDevice")
    public boolean RememberDevice;
    @JsonFieldName(value = "Browser")
    public String Browser ;
    @JsonFieldName(value = "Culture")
    public String Culture ;
    @JsonFieldName(value = "ClientId")
    public String ClientId ;
    @JsonFieldName(value = "Scopes")
    public String Scopes ="openid";
    @JsonFieldName(value = "UserAgent")
    public String UserAgent ;
    @JsonFieldName(value = "ClientIP")
    public String ClientIP;
    @JsonFieldName(value = "OSName")
    public String OSName = "Android";
    /**
     * Built the same way as Account.DeviceName, when the instance is created.
     */
    @JsonFieldName(value = "DeviceName")
    public String DeviceName = android.os.Build.MANUFACTURER // Phone manufacturer name
            + " " +android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " "+
            android.os.Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();
    @JsonFieldName(value = "DeviceType")
    public String DeviceType = "smartphone";
}
