/*
 * Names the payment processors as plain constants without numeric ids.
 */
package com.dralelia.api.model;

public enum PaymentProcessorType {
    braintree,
    hyperpay,
    balance,
    cash,
    stripe
}
