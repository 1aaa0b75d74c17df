package com.cyretro.finance.common;

public class CommonUtils {
}
