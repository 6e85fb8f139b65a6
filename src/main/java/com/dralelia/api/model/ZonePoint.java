/*
 * Single coordinate of a zone point group, stored in Realm and read from JSON.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ZonePoint extends RealmObject {

    /**
     * Primary key, unique across stored points.
     */
    @PrimaryKey
    private Long id;

    /**
     * A plain copy of the owning group's id rather than a Realm link; nothing here keeps it equal
     * to the id of the ZonePointGroup whose points list holds this object.
     */
    @SerializedName("group_id")
    private Long groupId;

    @SerializedName("lat")
    private Double latitude;

    @SerializedName("lng")
    private Double longitude;

    @SerializedName("title")
    private String title;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
