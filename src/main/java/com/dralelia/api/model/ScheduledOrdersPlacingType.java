/*
 * Maps a string to a placing mode by matching constant names without regard to case, so
 * "SCHEDULED" gives scheduled.
 */
package com.dralelia.api.model;

import org.apache.commons.lang3.StringUtils;

public enum ScheduledOrdersPlacingType {
    immediately,
    scheduled;

    public static ScheduledOrdersPlacingType valueOfId(String id) {
        for (ScheduledOrdersPlacingType type : values()) {
            if (StringUtils.equalsIgnoreCase(type.name(), id)) return type;
        }
        // A null, empty or unrecognised string falls back to immediately instead of raising an
        // error.
        return immediately;
    }
}
