package com.cyretro.finance.model;

public class WithPerson {
}
