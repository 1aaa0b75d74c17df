/*
 * Holds the parameters of an exchange-rate request: a user id, the last synchronization time as
 * text, a currency name and a device id. currencyName is public while the other fields are
 * private, so it can be written directly as well as through setCurrencyName.
 */
package com.cyretro.finance.model;

public class ExchangeRateObjectParam {
    private String userId;
    private String isoLastSynchronizeDateTime;
    public String currencyName;
    private String uuidDevice;

    public String getCurrencyName() {
        return currencyName;
    }

    public String getIsoLastSynchronizeDateTime() {
        return isoLastSynchronizeDateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuidDevice() {
        return uuidDevice;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setIsoLastSynchronizeDateTime(String isoLastSynchronizeDateTime) {
        this.isoLastSynchronizeDateTime = isoLastSynchronizeDateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuidDevice(String uuidDevice) {
        this.uuidDevice = uuidDevice;
    }
}
