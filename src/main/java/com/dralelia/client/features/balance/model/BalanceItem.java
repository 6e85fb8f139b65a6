/*
 * Common type for every balance list row. It defines integer constants for item and action types,
 * source-only IntDef annotations that limit getType and getActionType to those constants, and a
 * bind method typed by the view each row needs.
 */
package com.dralelia.client.features.balance.model;

import androidx.annotation.IntDef;

import com.dralelia.client.features.main.model.ListItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BalanceItem<V extends BalanceItemView> extends ListItem<V> {

    int TYPE_ENTRY          = 0;
    int TYPE_HEADER         = 1;
    int TYPE_LOAD_MORE      = 2;
    int TYPE_EMPTY          = 3;

    int ACTION_NONE         = 0;
    int ACTION_DETAILS      = 2;

    /**
     * SOURCE retention means these annotations serve lint checks only and are absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_ENTRY, TYPE_HEADER, TYPE_LOAD_MORE, TYPE_EMPTY}) @interface ItemType { }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_NONE, ACTION_DETAILS}) @interface ActionType { }

    @Override
    void bind(V view);

    @ItemType
    @Override
    int getType();

    @ActionType
    @Override
    int getActionType();

}
