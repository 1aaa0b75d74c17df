package com.cyretro.finance.model;

/**
 * An error of a database update script, reported to the server.
 */
public class ParamErrorScript {
    public String description;
    public String stackTrace;
}
