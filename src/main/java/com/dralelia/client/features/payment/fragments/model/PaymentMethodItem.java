/*
 * Common contract for rows in the payment methods list. The type constant picks the row layout
 * registered in PaymentMethodsModule, and getPaymentMethodId yields null for rows that have no
 * backing payment method.
 */
package com.dralelia.client.features.payment.fragments.model;

import androidx.annotation.IntDef;

import com.dralelia.client.features.main.model.ListItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PaymentMethodItem<V extends PaymentMethodItemView> extends ListItem<V> {

    int TYPE_EMPTY = 0;

    int TYPE_PAYMENT_METHOD = 1;

    int ACTION_NONE = 0;

    int ACTION_DETAILS = 1;

    @Override
    int getActionType();

    /**
     * Boxed, so that rows without a method, such as the empty placeholder, can return null;
     * callers check for null before using it.
     */
    Long getPaymentMethodId();

    @Override
    int getType();

    @IntDef({TYPE_EMPTY, TYPE_PAYMENT_METHOD})
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemType {}

    @IntDef({ACTION_NONE, ACTION_DETAILS})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionType {}
}
