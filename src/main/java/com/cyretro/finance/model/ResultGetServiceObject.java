/*
 * Generic service reply decoded by Gson through the SerializedName keys Data, Status, Message and
 * Value. Data holds the list of app purchase responses; the other three are passed straight
 * through without checks.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.model.purchase.GetAppPurchaseResponse;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ResultGetServiceObject {
    @SerializedName("Data")
    private List<GetAppPurchaseResponse> Data;
    @SerializedName("Status")
    private int Status;
    @SerializedName("Message")
    private String Message;
    /**
     * A second integer beside Status; nothing here ties the two together.
     */
    @SerializedName("Value")
    private int Value;

    public List<GetAppPurchaseResponse> getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public int getValue() {
        return Value;
    }

    public void setData(List<GetAppPurchaseResponse> data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setValue(int value) {
        Value = value;
    }
}
