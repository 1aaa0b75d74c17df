package com.cyretro.finance.model;

import java.io.Serializable;

/**
 * Trả về thông tin kết quả
 */
public class ObjectResultEntity<T> implements Serializable {
    /**
     * Object chứa data trả về key: Data
     */
    private T Data;
    /**
     * key : resultMessage
     */
    private String resultMessage;
    /**
     * key : Status
     */
    private int Status;
    /**
     * Key : Value
     */
    private int Value;

    /**
     * @return đối tượng bất kì kiểu object
     */
    public T getData() {
        return Data;
    }

    /**
     * @return thông điệp kết quả
     */
    public String getMessage() {
        // Reads resultMessage, so a name-based serializer sees this property as "message".
        return resultMessage;
    }

    /**
     * @return trả về status
     */
    public int getStatus() {
        return Status;
    }

    /**
     * @return trả về value
     */
    public int getValue() {
        return Value;
    }

    /**
     * @return true nếu request thành công
     */
    public boolean isSuccess() {
        // A resultMessage that was never set counts as failure; any text other than exactly
        // "Success" counts as failure.
        return "Success".equals(resultMessage);
    }

    public void setData(T data) {
        Data = data;
    }

    public void setMessage(String message) {
        this.resultMessage = message;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setValue(int value) {
        Value = value;
    }
}
