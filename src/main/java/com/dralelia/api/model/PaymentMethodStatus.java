/*
 * Payment method states keyed by numeric ids, with a lookup that falls back to unknown.
 */
package com.dralelia.api.model;

public enum PaymentMethodStatus {

    pending(0),
    valid(1),
    invalid(-1),
    unknown(Integer.MIN_VALUE);

    public final long id;

    PaymentMethodStatus(long id) {
        this.id = id;
    }

    /**
     * Linear scan over the constants; any id with no match, such as 5, returns unknown rather than
     * null.
     */
    public static PaymentMethodStatus valueOfId(long id) {
        for (PaymentMethodStatus value : values())
            if (value.id == id) return value;
        return unknown;
    }
}
