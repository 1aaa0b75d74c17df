/*
 * Carries the request for active surveys in private fields that Gson reads directly, so the
 * getters and setters matter only to Java callers. Here deviceType is an int under the lowercase
 * key deviceType, while the other keys are PascalCase, including ApplicationURL with an upper-case
 * URL. A deviceType that was never set is sent as 0.
 */
package com.cyretro.finance.model.survey;

import com.google.gson.annotations.SerializedName;

public class GetSurveyActiveParam {
    /**
     * string lưu project code
     */
    @SerializedName("ApplicationCode")
    private String ApplicationCode;
    /**
     * String lưu link cập nhật ứng dụng
     */
    @SerializedName("ApplicationURL")
    private String ApplicationURL;

    /**
     * Int
     */
    @SerializedName("deviceType")
    private int deviceType;

    /**
     * string
     */
    @SerializedName("UserId")
    private String UserId;

    /**
     * string: email của khách hàng
     */
    @SerializedName("UserName")
    private String UserName;

    public String getApplicationCode() {
        return ApplicationCode;
    }

    public String getApplicationURL() {
        return ApplicationURL;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * The field and the parameter differ only in the case of the first letter, which lets the
     * assignment skip this.
     */
    public void setApplicationCode(String applicationCode) {
        ApplicationCode = applicationCode;
    }

    public void setApplicationURL(String applicationURL) {
        ApplicationURL = applicationURL;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
