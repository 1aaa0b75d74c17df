/*
 * Request body, serialized with Gson, naming the user and the language for which the server picks
 * the terms of service. Each field goes out under the capitalized JSON key given in its
 * SerializedName. There are no getters, so the object is only filled through its setters and then
 * sent.
 */
package com.cyretro.finance.model.licenseagreement.v2;

import com.google.gson.annotations.SerializedName;

/**
 * The request for the latest terms of service, for the user and language given.
 */
public class AgrementInfoRequest {
    @SerializedName(value = "Email")
    private String email;
    @SerializedName(value = "FirstName")
    private String firstName;
    @SerializedName(value = "LastName")
    private String lastName;
    @SerializedName(value = "MisaIdKey")
    private String misaIdKey;
    /**
     * The capitalized field name does not matter on the wire: SerializedName fixes the key as
     * PhoneNumber, and setPhoneNumber writes this field.
     */
    @SerializedName(value = "PhoneNumber")
    private String PhoneNumber;
    @SerializedName(value = "Language")
    private String language;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMisaIdKey(String misaIdKey) {
        this.misaIdKey = misaIdKey;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
}
