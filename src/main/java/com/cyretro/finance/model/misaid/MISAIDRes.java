package com.cyretro.finance.model.misaid;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a response envelope, with status fields ErrorCode, Code, Message and Success and a
 * Data object that nests DefaultEntity. Primitive fields read 0 or false when their key is absent,
 * so a missing Success looks the same as an explicit false.
 */
public class MISAIDRes {
    @SerializedName(value = "ErrorCode")
    public int ErrorCode;

    @SerializedName(value = "Code")
    public int Code;

    @SerializedName(value = "Message")
    public String Message;

    @SerializedName(value = "Success")
    public boolean Success;

    @SerializedName(value = "Data")
    public DataEntity Data;

    /**
     * Holds user, token and profile fields in one object. Any key absent from the response leaves
     * its field null, or 0 for ExpiresIn; Default is null when absent.
     */
    public static class DataEntity {
        @SerializedName(value = "Username")
        public String Username;

        @SerializedName(value = "SendMethod")
        public String SendMethod;

        @SerializedName(value = "TokenType")
        public String TokenType;

        @SerializedName(value = "ExpiresIn")
        public int ExpiresIn;

        @SerializedName(value = "AccessToken")
        public String AccessToken;

        @SerializedName(value = "RefreshToken")
        public String RefreshToken;

        @SerializedName(value = "FirstName")
        public String FirstName;

        @SerializedName(value = "LastName")
        public String LastName;

        @SerializedName(value = "PhoneNumber")
        public String PhoneNumber;

        @SerializedName(value = "Email")
        public String Email;

        @SerializedName(value = "UserId")
        public String UserId;

        @SerializedName(value = "Id")
        public String Id;

        @SerializedName(value = "Default")
        public DefaultEntity Default;
    }

    /**
     * Three boolean flags read from the Email, AppAuthenticator and PhoneNumber keys; each is
     * false when its key is absent.
     */
    public static class DefaultEntity {
        @SerializedName(value = "Email")
        public boolean Email;

        @SerializedName(value = "AppAuthenticator")
        public boolean AppAuthenticator;

        @SerializedName(value = "PhoneNumber")
        public boolean PhoneNumber;
    }
}
