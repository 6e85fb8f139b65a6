/*
 * Shared contract for the rows of the orders list. An item reports its row type, the action a
 * click on it stands for, its order (or null) and order id, and pickup and destination points for
 * a map. Items bind through a view type V, so a row can hand itself to the matching typed view
 * interface.
 */
package com.dralelia.client.features.orders.model;

import androidx.annotation.IntDef;

import com.google.android.gms.maps.model.LatLng;
import com.dralelia.api.model.Order;
import com.dralelia.client.features.main.model.ListItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OrderListItem<V extends OrderListItemView> extends ListItem<V> {
    int TYPE_EMPTY = 0;
    int TYPE_ORDER_UPCOMING = 1;
    int TYPE_ORDER_PAST = 2;
    int TYPE_LOAD_MORE = 3;
    int ACTION_NONE = 0;
    int ACTION_CANCEL = 1;
    int ACTION_DETAILS = 2;
    int ACTION_CHAT = 3;
    int ACTION_CALL = 4;

    long getOrderId();
    Order getOrder();

    @ItemType
    int getType();

    /**
     * Source retention means these int-def annotations only guide lint and compile-time checks; at
     * runtime the values are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_EMPTY, TYPE_ORDER_PAST, TYPE_ORDER_UPCOMING})
    @interface ItemType { }

    @ActionType
    int getActionType();

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_NONE, ACTION_CANCEL, ACTION_DETAILS, ACTION_CHAT, ACTION_CALL})
    @interface ActionType { }

    LatLng pickup();
    LatLng destination();
}
