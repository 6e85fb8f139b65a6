/* Stand-in for Braintree Drop-in's PaymentMethodType (not available here): the payment method
   kinds, looked up by their canonical name. getDrawable() gives 0 (no icon) until the app has
   drawables for them. */
package com.braintreepayments.api.dropin.utils;

public enum PaymentMethodType {
    AMEX("American Express"),
    DISCOVER("Discover"),
    JCB("JCB"),
    MAESTRO("Maestro"),
    MASTERCARD("MasterCard"),
    PAYPAL("PayPal"),
    UNIONPAY("UnionPay"),
    VENMO("Venmo"),
    VISA("Visa"),
    UNKNOWN("Unknown");

    private final String canonicalName;

    PaymentMethodType(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    /** Exact, case-sensitive match on the canonical name; UNKNOWN for null or no match. */
    public static PaymentMethodType forType(String name) {
        for (PaymentMethodType type : values()) {
            if (type != UNKNOWN && type.canonicalName.equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Always 0 here, unlike Drop-in, which gives each kind's icon.
     */
    public int getDrawable() {
        return 0;
    }
}
