package com.cyretro.finance.model.licenseagreement.v2;

public class AgrementInfoRequest {
}
