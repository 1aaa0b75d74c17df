package com.cyretro.finance.model;

import java.util.List;

import unnamed.JsonFieldName;

/**
 * Mirrors the JSON of a nearby-place search: a status string plus a list of results.
 */
public class NearLocation {
    /**
     * Stays null when the response has no "results" key, so callers check it before iterating.
     */
    @JsonFieldName("results")
    public List<Results> results;
    @JsonFieldName("status")
    public String status;


    public static class Results {
        @JsonFieldName("geometry")
        public Geometry geometry;
        @JsonFieldName("icon")
        public String icon;
        @JsonFieldName("id")
        public String id;
        @JsonFieldName("name")
        public String name;

        @JsonFieldName("opening_hours")
        public Opening_hours opening_hours;
        @JsonFieldName("photos")
        public List<Photos> photos;

        @JsonFieldName("place_id")
        public String place_id;

        /**
         * A primitive double, so a missing rating reads as 0 and looks like a real score of 0.
         */
        @JsonFieldName("rating")
        public double rating;

        @JsonFieldName("reference")
        public String reference;

        @JsonFieldName("scope")
        public String scope;

        @JsonFieldName("types")
        public List<String> types;

        @JsonFieldName("vicinity")
        public String vicinity;
    }


    public static class Photos {
        @JsonFieldName("height")
        public int height;

        @JsonFieldName("photo_reference")
        public String photo_reference;
        @JsonFieldName("width")
        public int width;
    }

    public static class Opening_hours {
        @JsonFieldName("open_now")
        public boolean open_now;
        /**
         * Weekday_text declares no fields, so each entry maps to an empty object and carries no
         * text.
         */
        @JsonFieldName("weekday_text")
        public List<Weekday_text> weekday_text;
    }

    public static class Weekday_text {
    }

    public static class Geometry {
        @JsonFieldName("location")
        public Location location;

        @JsonFieldName("viewport")
        public Viewport viewport;
    }

    /**
     * The viewport is the box between its northeast and southwest corners; the two corner classes
     * share one lat/lng shape.
     */
    public static class Viewport {

        @JsonFieldName("northeast")
        public Northeast northeast;
        @JsonFieldName("southwest")
        public Southwest southwest;
    }

    public static class Southwest {
        @JsonFieldName("lat")
        public double lat;
        @JsonFieldName("lng")
        public double lng;
    }

    public static class Northeast {
        @JsonFieldName("lat")
        public double lat;
        @JsonFieldName("lng")
        public double lng;
    }

    /**
     * The place's own point, distinct from the viewport corners.
     */
    public static class Location {
        @JsonFieldName("lat")
        public double lat;
        @JsonFieldName("lng")
        public double lng;
    }
}
