package com.cyretro.finance.model.bank;

public class BankResponse {
}
