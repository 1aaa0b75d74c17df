/*
 * A Serializable contact record that keeps a name, email, address, birthday, contact key and
 * country code, all as strings, with plain getters and setters.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

public class ObjectSyncContactList implements Serializable {

    private String ContactName ;
    private String Email ;
    private String Address;
    /**
     * Kept as text, not a Date, and no format is checked here.
     */
    private String Birthday ;
    private String ContactKey ;
    /**
     * Mã Nước
     */
    private String Country;

    /**
     * Sets every field to an empty string rather than leaving it null, so the getters of a
     * default-built object never return null until a setter passes null.
     */
    public ObjectSyncContactList() {
        this.ContactName = "";
        Email = "";
        Address = "";
        Birthday = "";
        ContactKey = "";
        Country = "";
    }

    /**
     * Takes values in the order name, email, address, birthday, key, country and stores them as
     * given, so a null passed here stays null, unlike with the no-argument constructor.
     */
    public ObjectSyncContactList(String contactName, String email, String address, String birthday, String contactKey, String country) {
        ContactName = contactName;
        Email = email;
        Address = address;
        Birthday = birthday;
        ContactKey = contactKey;
        Country = country;

    }

    public String getAddress() {
        return Address;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getContactKey() {
        return ContactKey;
    }

    public String getContactName() {
        return ContactName;
    }

    public String getCountry() {
        return Country;
    }

    public String getEmail() {
        return Email;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setContactKey(String contactKey) {
        ContactKey = contactKey;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
