/*
 * Declares paired get and set accessors for a zone's id, text fields, centre coordinates, order
 * radius and a RealmList of ZonePointGroup values.
 */
package io.realm;

import com.dralelia.api.model.ZonePointGroup;

public interface ZoneRealmProxyInterface {
    public Long realmGet$id();
    public String realmGet$title();
    public String realmGet$description();
    public String realmGet$name();
    public Double realmGet$latitude();
    public Double realmGet$longitude();
    /**
     * The accessor name gives the unit as meters, and the boxed Double type means the radius can
     * also be null.
     */
    public Double realmGet$orderRadiusInMeters();
    public RealmList<ZonePointGroup> realmGet$groups();
    public void realmSet$id(Long value);
    public void realmSet$title(String value);
    public void realmSet$description(String value);
    public void realmSet$name(String value);
    public void realmSet$latitude(Double value);
    public void realmSet$longitude(Double value);
    public void realmSet$orderRadiusInMeters(Double value);
    public void realmSet$groups(RealmList<ZonePointGroup> value);
}
