/*
 * Holds one display name per language, seventeen in all, as public fields that differ only in
 * their suffix. The only constructor takes all seventeen strings in order and assigns each to the
 * field with the matching suffix. Argument order must therefore follow the field order exactly,
 * because swapping two arguments puts a name under the wrong suffix without any error.
 */
package com.cyretro.finance.model;

public class ObjectLocalize {
    /**
     * Ngôn ngữ
     */
    public String DisplayName_viVN;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_enUS;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_zhCHS;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_zhCHT;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_hiIN;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_loLA;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_kmKH;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_korKR;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_derDE;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_jarJP;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_trrTR;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_frrFR;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_itrIT;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_ptrPT;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_inrID;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_thrTH;
    /**
     * Ngôn ngữ
     */
    public String DisplayName_esrES;

    /**
     * For example, new ObjectLocalize(a, b, ...) stores a in DisplayName_viVN and b in
     * DisplayName_enUS. There is no no-argument constructor, so every instance is built from all
     * seventeen values, and any of them may be null.
     */
    public ObjectLocalize(String displayName_viVN, String displayName_enUS, String displayName_zhCHS, String displayName_zhCHT, String displayName_hiIN, String displayName_loLA, String displayName_kmKH, String displayName_korKR, String displayName_derDE,
                          String displayName_jarJP, String displayName_trrTR, String displayName_frrFR, String displayName_itrIT, String displayName_ptrPT, String displayName_inrID, String displayName_thrTH, String displayName_esrES) {
        // The bare names refer to the fields because the parameters start with a lowercase letter
        // and do not shadow them.
        DisplayName_viVN = displayName_viVN;
        DisplayName_enUS = displayName_enUS;
        DisplayName_zhCHS = displayName_zhCHS;
        DisplayName_zhCHT = displayName_zhCHT;
        DisplayName_hiIN = displayName_hiIN;
        DisplayName_loLA = displayName_loLA;
        DisplayName_kmKH = displayName_kmKH;
        DisplayName_korKR = displayName_korKR;
        DisplayName_derDE = displayName_derDE;
        DisplayName_jarJP = displayName_jarJP;
        DisplayName_trrTR = displayName_trrTR;
        DisplayName_frrFR = displayName_frrFR;
        DisplayName_itrIT = displayName_itrIT;
        DisplayName_ptrPT = displayName_ptrPT;
        DisplayName_inrID = displayName_inrID;
        DisplayName_thrTH = displayName_thrTH;
        DisplayName_esrES = displayName_esrES;
    }
}
