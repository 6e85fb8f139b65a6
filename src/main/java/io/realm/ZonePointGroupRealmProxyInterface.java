/*
 * Declares paired get and set accessors for an id, a title and a list of ZonePoint values.
 */
package io.realm;

import com.dralelia.api.model.ZonePoint;

public interface ZonePointGroupRealmProxyInterface {
    public Long realmGet$id();
    public String realmGet$title();
    /**
     * Points come back as a RealmList, not as a plain Java list.
     */
    public RealmList<ZonePoint> realmGet$points();
    public void realmSet$id(Long value);
    public void realmSet$title(String value);
    public void realmSet$points(RealmList<ZonePoint> value);
}
