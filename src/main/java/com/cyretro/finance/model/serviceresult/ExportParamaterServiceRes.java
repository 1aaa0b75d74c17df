package com.cyretro.finance.model.serviceresult;

public class ExportParamaterServiceRes {
}
