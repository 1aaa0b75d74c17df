/*
 * Request body filled through setters and written to JSON by Gson. It records who accepted (email,
 * first and last name, MisaIdKey, phone), the device, and which privacy and service-terms
 * documents were accepted, each given by a UUID of the same type as Agrement.id. Keys are fixed by
 * @SerializedName, so Java spellings such as the capitalised PhoneNumber field do not reach the
 * JSON. With a default Gson instance, fields left null are dropped from the output. agreementType
 * is a primitive int, so it is always written, as 0 if it was never set.
 */
package com.cyretro.finance.model.licenseagreement.v2;

import java.util.UUID;
import com.google.gson.annotations.SerializedName;

/*
 * Đối tượng gửi xác nhận điều khoản và điều khoản bảo mật của ứng dụng
 * */
public class ConfirmAgrementReq {
    /*
     * Kiểu xác nhận
     * */
    @SerializedName(value = "AgreementType")
    private int agreementType;
    /*
     * Loại điện thoại
     * */
    @SerializedName(value = "Device")
    private DeviceInfo device;
    /*
     * Email người đồng ý
     * */
    @SerializedName(value = "Email")
    private String email;
    /**
     * The name parts are stored and sent exactly as given; nothing here trims or validates them.
     */
    @SerializedName(value = "FirstName")
    private String firstName;
    @SerializedName(value = "LastName")
    private String lastName;
    /*
     * Mã misaid của người đồng ý
     * */
    @SerializedName(value = "MisaIdKey")
    private String misaIdKey;
    /*
     * Điện thoại người đồng ý
     * */
    @SerializedName(value = "PhoneNumber")
    private String PhoneNumber;
    /*
     * id điều khoản bảo mật
     * */
    @SerializedName(value = "PrivacyId")
    private UUID privacyId;
    /*
     * id điều khoản của App
     * */
    @SerializedName(value = "TermsOfServiceId")
    private UUID termsOfServiceId;

    public int getAgreementType() {
        return agreementType;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMisaIdKey() {
        return misaIdKey;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public UUID getPrivacyId() {
        return privacyId;
    }

    public UUID getTermsOfServiceId() {
        return termsOfServiceId;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    /**
     * Stores the reference as passed; Gson writes the DeviceInfo as a nested JSON object under
     * "Device" when the request is serialized.
     */
    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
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

    public void setPrivacyId(UUID privacyId) {
        this.privacyId = privacyId;
    }

    public void setTermsOfServiceId(UUID termsOfServiceId) {
        this.termsOfServiceId = termsOfServiceId;
    }
}
