/*
 * Holds a credit-limit reply: two integer codes, a message and a numeric amount in Data, with a
 * helper that renders the amount as a whole number.
 */
package com.cyretro.finance.model;

public class ResponseCreditLimit {
    private int Value, Status;
    private String resultMessage;
    private double Data;

    public double getData() {
        return Data;
    }

    /**
     * Formats with zero decimal places, so the fraction is rounded half up rather than cut off:
     * 1234.5 gives "1235" and 1234.4 gives "1234".
     */
    public String getDataString() {
        return String.format("%.0f", Data);
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getStatus() {
        return Status;
    }

    public int getValue() {
        return Value;
    }

    public void setData(double data) {
        Data = data;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setValue(int value) {
        Value = value;
    }
}
