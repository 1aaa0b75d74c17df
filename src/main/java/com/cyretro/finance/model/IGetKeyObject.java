/*
 * Single-method callback that maps any object to a String key.
 */
package com.cyretro.finance.model;

public interface IGetKeyObject {
    String getKey(Object object);
}
