package com.cyretro.finance.model.entity;

public class EventReportTransaction {
}
