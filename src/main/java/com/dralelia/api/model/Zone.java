/*
 * Realm-persisted zone parsed by Gson from JSON: a centre point, an order radius in meters,
 * display texts and a list of point groups. Each Zone links to ZonePointGroup objects, and each of
 * those links to ZonePoint objects, so a zone forms a three-level tree of Realm relations.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Zone extends RealmObject {

    /**
     * Realm primary key, so ids must be unique among stored zones; it is a boxed Long, so a JSON
     * object without an id leaves it null.
     */
    @PrimaryKey
    private Long id;

    @SerializedName("lat")
    private Double latitude;

    @SerializedName("lng")
    private Double longitude;

    /**
     * The boxed Doubles here stay null when the JSON lacks their key, so callers that unbox them
     * must check for null first.
     */
    @SerializedName("order_radius")
    private Double orderRadiusInMeters;

    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;

    /**
     * This key is camelCase, unlike the snake_case keys above, so it must match the server
     * spelling exactly.
     */
    @SerializedName("pointGroups")
    private RealmList<ZonePointGroup> groups;

    public Double getOrderRadiusInMeters() {
        return orderRadiusInMeters;
    }

    public void setOrderRadiusInMeters(Double _orderRadiusInMeters) {
        this.orderRadiusInMeters = _orderRadiusInMeters;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long _id) {
        this.id = _id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double _latitude) {
        this.latitude = _latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double _longitude) {
        this.longitude = _longitude;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }
    public String getDescription()
    {
        return description;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String disc) {
        this.description = disc;
    }
    public void setName(String name) {
        this.name = name;
    }

    public RealmList<ZonePointGroup> getGroups() {
        return groups;
    }

    public void setGroups(RealmList<ZonePointGroup> groups) {
        this.groups = groups;
    }
}
