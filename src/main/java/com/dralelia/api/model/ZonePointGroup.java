/*
 * Named group of zone points stored in Realm; it sits between Zone.groups and its own ZonePoint
 * list.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ZonePointGroup extends RealmObject {

    @PrimaryKey
    private Long id;

    @SerializedName("title")
    private String title;

    /**
     * Realm links to the points; the JSON key "points" fills this list when the group is parsed,
     * and it stays null if that key is absent.
     */
    @SerializedName("points")
    private RealmList<ZonePoint> points;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RealmList<ZonePoint> getPoints() {
        return points;
    }

    public void setPoints(RealmList<ZonePoint> points) {
        this.points = points;
    }
}
