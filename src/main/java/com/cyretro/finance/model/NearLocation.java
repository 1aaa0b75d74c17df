/*
 * Gson target for a place-search response: a status string plus a list of Results, each with
 * nested geometry, opening hours and photos. The nested static classes mirror the JSON tree.
 * Results holds a Geometry, which holds a Location point and a Viewport made of Northeast and
 * Southwest corners. Field names follow the snake_case JSON keys through @SerializedName.
 */
package com.cyretro.finance.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class NearLocation {
    /**
     * Gson leaves this null when the JSON has no results key; an empty JSON array gives an empty
     * list instead.
     */
    @SerializedName("results")
    public List<Results> results;
    @SerializedName("status")
    public String status;


    public static class Results {
        @SerializedName("geometry")
        public Geometry geometry;
        @SerializedName("icon")
        public String icon;
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;

        @SerializedName("opening_hours")
        public Opening_hours opening_hours;
        @SerializedName("photos")
        public List<Photos> photos;

        @SerializedName("place_id")
        public String place_id;

        /**
         * A primitive double, so a result without a rating key reads as 0.0 rather than as absent.
         */
        @SerializedName("rating")
        public double rating;

        @SerializedName("reference")
        public String reference;

        @SerializedName("scope")
        public String scope;

        @SerializedName("types")
        public List<String> types;

        @SerializedName("vicinity")
        public String vicinity;
    }


    public static class Photos {
        @SerializedName("height")
        public int height;

        @SerializedName("photo_reference")
        public String photo_reference;
        @SerializedName("width")
        public int width;
    }

    public static class Opening_hours {
        @SerializedName("open_now")
        public boolean open_now;
        @SerializedName("weekday_text")
        public List<Weekday_text> weekday_text;
    }

    /**
     * Declares no fields, so nothing inside each weekday_text element is kept.
     */
    public static class Weekday_text {
    }

    public static class Geometry {
        @SerializedName("location")
        public Location location;

        @SerializedName("viewport")
        public Viewport viewport;
    }

    /**
     * Northeast and Southwest are separate classes, but both have the same lat/lng shape as
     * Location.
     */
    public static class Viewport {

        @SerializedName("northeast")
        public Northeast northeast;
        @SerializedName("southwest")
        public Southwest southwest;
    }

    public static class Southwest {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }

    public static class Northeast {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }

    public static class Location {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }
}
