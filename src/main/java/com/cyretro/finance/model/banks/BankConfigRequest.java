package com.cyretro.finance.model.banks;

public class BankConfigRequest {
}
