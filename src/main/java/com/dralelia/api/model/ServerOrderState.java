/*
 * Translates order state strings from the server into constants, each of which carries its exact
 * wire id.
 */
package com.dralelia.api.model;

import org.apache.commons.lang3.StringUtils;

public enum ServerOrderState {
    NEW("new"),
    DRIVING_TO_CLIENT("driving_to_client"),
    PICKED("picked"),
    DROPPED("dropped"),
    NO_DRIVER("no_driver"),
    CANCELED("canceled"),
    CANCELED_BY_DRIVER("canceled_by_driver"),
    FINALIZED("finalized"),
    SCHEDULED("scheduled"),
    /**
     * The wire id "noshow" has no underscore, unlike the constant name.
     */
    NO_SHOW("noshow"),
    UNKNOWN("unknown");

    private final String id;

    ServerOrderState(String id) {
        this.id = id;
    }

    /**
     * Compares case-sensitively against the stored id, so "NEW" and null both return UNKNOWN,
     * while "new" returns NEW.
     */
    public static ServerOrderState fromId(String id) {
        for (ServerOrderState orderState: values()) {
            if (StringUtils.equals(orderState.id, id)) {
                return orderState;
            }
        }
        return UNKNOWN;
    }
}
