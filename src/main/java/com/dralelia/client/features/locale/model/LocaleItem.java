/*
 * Common contract for locale list rows that adds a selected flag and a locale code to the list
 * item. It also holds the single item type constant and the single action constant, both 0.
 */
package com.dralelia.client.features.locale.model;

import com.dralelia.client.features.main.model.ListItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LocaleItem<V extends LocaleItemView> extends ListItem<V> {

    int TYPE_LOCALE = 0;

    int ACTION_USE = 0;

    boolean isSelected();

    String getLocale();

    @Retention(RetentionPolicy.SOURCE)
    @interface ItemType {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ActionType {

    }

}
