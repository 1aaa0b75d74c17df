package com.cyretro.finance.model;

/**
 * A language the app can show, with its locale and its name in itself and in English.
 */
public class Language {
    private String locale;
    private String name;
    private String nameEnglish;

    public Language(String locale, String name, String nameEnglish) {
        this.locale = locale;
        this.name = name;
        this.nameEnglish = nameEnglish;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }
}
