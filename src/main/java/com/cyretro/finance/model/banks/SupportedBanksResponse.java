/*
 * Pairs the server's result message with its BankProvider list; the list is null when the response
 * has no Data key.
 */
package com.cyretro.finance.model.banks;

import java.util.List;

import unnamed.BankProvider;

/**
 * The banks the server supports for linking.
 */
public class SupportedBanksResponse {
    private String ResultMessage;
    private List<BankProvider> Data;

    public List<BankProvider> getData() {
        return Data;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
