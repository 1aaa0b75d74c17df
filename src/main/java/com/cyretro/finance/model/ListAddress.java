package com.cyretro.finance.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Mirrors the JSON of a place autocomplete search: a status string plus a list of predictions.
 */
public class ListAddress {
    @SerializedName("predictions")
    public List<Predictions> predictions;
    @SerializedName("status")
    public String status;

    /**
     * One predicted place. typeLocation (1 saved entry, 2 remote prediction) and viewType (1 section
     * header, 2 place row) are set by the app and are not part of the JSON.
     */
    public static class Predictions {
        @SerializedName("description")
        public String description;
        @SerializedName("reference")
        public String reference;
        @SerializedName("structured_formatting")
        public Structured_formatting structured_formatting = new Structured_formatting();
        public int typeLocation;
        public int viewType;
    }

    public static class Structured_formatting {
        @SerializedName("main_text")
        public String main_text;
    }
}
