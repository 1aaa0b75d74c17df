/*
 * A subtype of BaseEntity that adds no fields or methods of its own.
 */
package com.cyretro.finance.model;

public class EventTrip extends BaseEntity {

}
