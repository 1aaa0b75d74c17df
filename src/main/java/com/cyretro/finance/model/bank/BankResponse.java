/*
 * Wraps the bank list in a result code and a data object; either level is null when its key is
 * absent, so a caller checks Data before getBankList.
 */
package com.cyretro.finance.model.bank;

import java.util.List;

/**
 * The server's bank list.
 */
public class BankResponse {
    private int Code;
    private BankData Data;

    public static class BankData {
        private List<Bank> BankList;

        public List<Bank> getBankList() {
            return BankList;
        }
    }

    public int getCode() {
        return Code;
    }

    public BankData getData() {
        return Data;
    }
}
