/*
 * Stores a named, geolocated address that belongs to a user, kept in Realm and keyed by id. The id
 * constants give home and work addresses fixed keys, so saving one again replaces the earlier
 * record instead of adding a new one.
 */
package com.dralelia.api.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserAddress extends RealmObject {
    /**
     * Fixed ids 1 and 2 for the home and work entries; other addresses need different ids or they
     * overwrite these entries.
     */
    public static final long USER_ADDRESS_HOME_ID = 1;
    public static final long USER_ADDRESS_WORK_ID = 2;

    @PrimaryKey
    private long id;
    private String name;
    private String address;
    /**
     * The coordinates are boxed Doubles, so an address can exist with no position and callers must
     * check for null before they unbox.
     */
    private Double lat;
    private Double lng;
    /**
     * Links the address to User.id by value only; Realm does not enforce this link.
     */
    private long userId;

    public UserAddress() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
