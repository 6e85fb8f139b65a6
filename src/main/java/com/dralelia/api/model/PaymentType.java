/*
 * Payment types paired with fixed integer ids, with a lookup from id back to constant.
 */
package com.dralelia.api.model;

/**
 * Possible payment methods on this taxi service
 */
public enum PaymentType {

    cash(0), braintree(1), balance(2), hyperpay(3), stripe(4);
    public final int id;

    PaymentType(int id) {
        this.id = id;
    }

    /**
     * A null id returns null before the loop, and an id with no match, such as 9, also returns
     * null.
     */
    public static PaymentType valueOfId(Integer id) {
        if (id == null) return null;
        for (PaymentType value : values())
            if (value.id == id) return value;
        return null;
    }
}
