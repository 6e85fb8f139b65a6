/*
 * Common contract for rows of the top-up list: item-type and action-type constants, a typed bind,
 * and source-only marker annotations on the type getters that are dropped after compilation.
 */
package com.dralelia.client.features.topup.model;

import com.dralelia.client.features.main.model.ListItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TopUpItem<V extends TopUpItemView> extends ListItem<V> {

    int TYPE_ENTRY = 0;
    int TYPE_LOAD_MORE = 1;
    int TYPE_EMPTY = 2;

    int ACTION_NONE = 0;
    int ACTION_DETAILS = 2;

    void bind(V view);

    @ItemType
    @Override
    int getType();

    @ActionType
    @Override
    int getActionType();

    @Retention(RetentionPolicy.SOURCE)
    @interface ActionType {}

    @Retention(RetentionPolicy.SOURCE)
    @interface ItemType {}
}
