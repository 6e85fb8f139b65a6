/*
 * Declares paired get and set accessors for a point's id, group id, title and coordinates; every
 * value is a boxed type, so each one can be null.
 */
package io.realm;

public interface ZonePointRealmProxyInterface {
    public Long realmGet$id();
    public Long realmGet$groupId();
    public String realmGet$title();
    public Double realmGet$latitude();
    public Double realmGet$longitude();
    public void realmSet$id(Long value);
    public void realmSet$groupId(Long value);
    public void realmSet$title(String value);
    public void realmSet$latitude(Double value);
    public void realmSet$longitude(Double value);
}
