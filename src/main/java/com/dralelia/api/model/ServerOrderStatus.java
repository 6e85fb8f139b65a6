/*
 * Translates order status strings from the server into constants through a case-sensitive match on
 * each constant's id.
 */
package com.dralelia.api.model;

import org.apache.commons.lang3.StringUtils;

public enum ServerOrderStatus {
    FAILED("failed"),
    CANCELED("canceled"),
    INITIALIZED("initialized"),
    ONGOING("ongoing"),
    SUSPENDED("suspended"),
    FINISHED("finished"),
    UNKNOWN("unknown");

    /**
     * This id is public, so callers can read the wire string back, for example FINISHED.id is
     * "finished".
     */
    public final String id;

    ServerOrderStatus(String id) {
        this.id = id;
    }

    /**
     * Any unmatched string, including null or a different case, returns UNKNOWN; "unknown" itself
     * also returns UNKNOWN.
     */
    public static ServerOrderStatus fromId(String id) {
        for (ServerOrderStatus status : values()) {
            if (StringUtils.equals(status.id, id)) return status;
        }
        return UNKNOWN;
    }
}
