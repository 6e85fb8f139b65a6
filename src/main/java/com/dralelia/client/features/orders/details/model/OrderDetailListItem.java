/*
 * Base for every order-detail row model. It keeps the Order the row was built from, reports no
 * click action by default, and requires each subclass to return an int row type. The nested IntDef
 * annotations list the allowed type and action constants for lint checks only; their source
 * retention leaves no check at runtime.
 */
package com.dralelia.client.features.orders.details.model;

import androidx.annotation.IntDef;

import com.dralelia.api.model.Order;
import com.dralelia.client.features.main.model.ListItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class OrderDetailListItem<V extends OrderDetailListItemView> implements ListItem<V> {

    protected Order order;

    public OrderDetailListItem(Order order) {
        this.order = order;
    }

    /**
     * Throws a NullPointerException if the item was built with a null order.
     */
    public long getOrderId() {
        return order.getId();
    }

    @Override
    public int getActionType() {
        return ACTION_NONE;
    }

    @ItemType
    @Override
    public abstract int getType();

    @IntDef({
            TYPE_EMPTY,
            TYPE_PICKUP,
            TYPE_DESTINATION,
            TYPE_MAP,
            TYPE_DRIVER,
            TYPE_RATING_COST,
            TYPE_RECEIPT_HELP,
            TYPE_HEADER,
            TYPE_LABEL_DETAIL,
            TYPE_RECEIPT_IDENTIFIER,
            TYPE_PAYMENT_METHOD,
            TYPE_SEPARATOR
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemType {}

    @IntDef({ ACTION_NONE, ACTION_RECEIPT_DETAILS, ACTION_HELP })
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionType {}

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_PICKUP = 1;
    public static final int TYPE_DESTINATION = 2;
    public static final int TYPE_MAP = 3;
    public static final int TYPE_DRIVER = 4;
    public static final int TYPE_RATING_COST = 5;
    public static final int TYPE_RECEIPT_HELP = 6;
    public static final int TYPE_HEADER = 7;
    public static final int TYPE_LABEL_DETAIL = 8;
    /**
     * Type values are not contiguous: 9 to 13 are unused and 16 is declared before 14 and 15, so a
     * new constant must be checked against all of them.
     */
    public static final int TYPE_RECEIPT_IDENTIFIER = 16;
    public static final int TYPE_PAYMENT_METHOD = 14;
    public static final int TYPE_SEPARATOR = 15;

    public static final int ACTION_NONE = 0;
    public static final int ACTION_RECEIPT_DETAILS = 1;
    public static final int ACTION_HELP = 2;

}
