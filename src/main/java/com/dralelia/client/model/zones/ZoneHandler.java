/*
 * Receives the zone found by ZoneViewModel, or null when fetching it failed.
 */
package com.dralelia.client.model.zones;

import com.dralelia.api.model.Zone;

public interface ZoneHandler {
    void onZoneChanged(Zone zone);
}
