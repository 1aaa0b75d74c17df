package com.cyretro.finance.model.voucher;

public class VoucherResponse {
}
