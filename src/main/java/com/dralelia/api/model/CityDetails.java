package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The city the pickup lies in, from the Jom city-details call: its ride types, currency, centre,
 * country (a region code for Google Directions) and support phone. id is the city_id that orders
 * and promo checks carry.
 */
public class CityDetails {

    @SerializedName("id")
    private Long id;

    /**
     * Singular name, but it holds the whole list of the city's ride types; null when the key is
     * missing.
     */
    @SerializedName("ride_types")
    private List<RideType> rideType;

    @SerializedName("currency")
    private String currency;

    @SerializedName("country")
    private String country;

    /**
     * lat and lng are boxed and either may be null when absent, so check both before building a
     * map point.
     */
    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    @SerializedName("tel")
    private String tel;

    public Long getId() {
        return id;
    }

    public List<RideType> getRideType() {
        return rideType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCountry() {
        return country;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getTel() {
        return tel;
    }
}
