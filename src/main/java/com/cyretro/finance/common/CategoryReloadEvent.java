package com.cyretro.finance.common;

/**
 * Posted on the event bus after a sync changed the categories, so screens that list them load
 * them again.
 */
public class CategoryReloadEvent {
}
