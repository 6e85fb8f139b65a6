/*
 * Contract for a settings row. getType picks the row layout and holder, and getActionType says
 * whether the row reacts to taps; each is limited by a source-only int annotation that is checked
 * by tooling, not at runtime.
 */
package com.dralelia.client.features.settings.model;

import androidx.annotation.IntDef;

import com.dralelia.client.features.main.model.ListItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SettingsListItem<V extends SettingsListItemView> extends ListItem<V> {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_HEADER, TYPE_ACCOUNT_INFO, TYPE_HOME_ADDRESS, TYPE_WORK_ADDRESS, TYPE_PANIC_PHONE, TYPE_LOGOUT,
            TYPE_LINK_ACCOUNT, TYPE_ACCOUNT_LINKED, TYPE_CHANGE_PASSWORD, TYPE_UNLINK_ACCOUNT})
    @interface ItemType {
    }

    int TYPE_HEADER = 0;

    int TYPE_ACCOUNT_INFO = 1;

    int TYPE_HOME_ADDRESS = 2;

    int TYPE_WORK_ADDRESS = 3;

    int TYPE_PANIC_PHONE = 4;

    int TYPE_ACCOUNT_LINKED = 5;

    int TYPE_LINK_ACCOUNT = 6;

    int TYPE_CHANGE_PASSWORD = 8;

    int TYPE_UNLINK_ACCOUNT = 9;

    /**
     * Type codes run from 0 to 9 with no duplicates; logout is 7 even though it is declared last.
     */
    int TYPE_LOGOUT = 7;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_ENABLED, ACTION_NONE})
    @interface ActionType {
    }

    /**
     * The panic phone holder passes this value as the action argument when its edit control is
     * tapped.
     */
    int ACTION_ENABLED = 0;

    int ACTION_NONE = 1;

    @ItemType
    int getType();

    @ActionType
    int getActionType();

}
