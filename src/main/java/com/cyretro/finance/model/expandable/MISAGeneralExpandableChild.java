package com.cyretro.finance.model.expandable;

public class MISAGeneralExpandableChild<E> {
}
