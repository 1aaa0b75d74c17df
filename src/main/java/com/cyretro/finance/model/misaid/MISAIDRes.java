package com.cyretro.finance.model.misaid;

import unnamed.JsonFieldName;

/**
 * Response envelope. ErrorCode, Code and Success are separate fields, and primitive fields default
 * to 0 or false when their keys are absent.
 */
public class MISAIDRes {
    @JsonFieldName(value = "ErrorCode")
    public int ErrorCode;

    @JsonFieldName(value = "Code")
    public int Code;

    @JsonFieldName(value = "Message")
    public String Message;

    @JsonFieldName(value = "Success")
    public boolean Success;

    /**
     * Data is null when the response has no Data key, so check it before reading tokens.
     */
    @JsonFieldName(value = "Data")
    public DataEntity Data;

    public static class DataEntity {
        @JsonFieldName(value = "Username")
        public String Username;

        @JsonFieldName(value = "SendMethod")
        public String SendMethod;

        @JsonFieldName(value = "TokenType")
        public String TokenType;

        /**
         * ExpiresIn is an int, and it is 0 when the key is missing.
         */
        @JsonFieldName(value = "ExpiresIn")
        public int ExpiresIn;

        @JsonFieldName(value = "AccessToken")
        public String AccessToken;

        @JsonFieldName(value = "RefreshToken")
        public String RefreshToken;

        @JsonFieldName(value = "FirstName")
        public String FirstName;

        @JsonFieldName(value = "LastName")
        public String LastName;

        @JsonFieldName(value = "PhoneNumber")
        public String PhoneNumber;

        @JsonFieldName(value = "Email")
        public String Email;

        @JsonFieldName(value = "UserId")
        public String UserId;

        @JsonFieldName(value = "Id")
        public String Id;

        /**
         * The Default flags say which of Email, AppAuthenticator and PhoneNumber are marked as
         * default. This object may itself be null.
         */
        @JsonFieldName(value = "Default")
        public DefaultEntity Default;
    }

    public static class DefaultEntity {
        @JsonFieldName(value = "Email")
        public boolean Email;

        @JsonFieldName(value = "AppAuthenticator")
        public boolean AppAuthenticator;

        @JsonFieldName(value = "PhoneNumber")
        public boolean PhoneNumber;
    }
}
