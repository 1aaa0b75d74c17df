package com.cyretro.finance.model.banks;

/**
 * The server's answer to a bank link.
 */
public class BankConfigResponse {
    private String ResultMessage;

    public String getResultMessage() {
        return ResultMessage;
    }
}
