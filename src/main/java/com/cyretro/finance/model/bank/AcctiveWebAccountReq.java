/*
 * Request body with setters and no getters: each field is set one by one by the caller. Fields not
 * set stay null or 0.
 */
package com.cyretro.finance.model.bank;

/**
 * The request that activates the web account for this device's user and database.
 */
public class AcctiveWebAccountReq {
    private int ClientId;
    private String ClientIp;
    private String DeviceId;
    private String UserId;
    private String FullName;
    /**
     * ClientId and DatabaseId are ints, so an unset one stays 0 rather than null.
     */
    private int DatabaseId;

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public void setClientIp(String clientIp) {
        ClientIp = clientIp;
    }

    public void setDatabaseId(int databaseId) {
        DatabaseId = databaseId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
