package com.cyretro.finance.model;

public class ListResultEntity<E> {
}
