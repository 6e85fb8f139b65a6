/*
 * Defines the contract for rows in the help screens: each row carries an action code that tells a
 * click handler what to do, a row type used to pick the view holder, a title string resource, an
 * icon drawable resource, and optional detail text and URL.
 */
package com.dralelia.client.features.help.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.dralelia.client.features.main.model.ListItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HelpItem<V extends HelpItemView> extends ListItem<V> {

    int ACTION_TUTORIAL = 0;

    int ACTION_FEEDBACK = 1;

    int ACTION_CALL_CUSTOMER_CARE = 2;

    int ACTION_LEGAL = 3;

    int ACTION_LANGUAGE = 4;

    int ACTION_APP_VERSION = 5;

    int ACTION_TERMS = 6;

    int ACTION_EMAIL_US = 7;

    int ACTION_SOCIAL_LINKS = 8;

    int ACTION_OPEN_URL = 9;

    int ACTION_SEND_LOGS = 10;

    int TYPE_HELP = 0;

    @IntDef({ACTION_TUTORIAL, ACTION_FEEDBACK, ACTION_CALL_CUSTOMER_CARE, ACTION_LEGAL, ACTION_LANGUAGE, ACTION_APP_VERSION, ACTION_TERMS, ACTION_EMAIL_US, ACTION_SOCIAL_LINKS, ACTION_OPEN_URL, ACTION_SEND_LOGS})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionType {
    }

    @Override
    @ActionType
    int getActionType();

    /**
     * Only one row type exists, so each help row maps to the same layout and view holder.
     */
    @IntDef({TYPE_HELP})
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemType {
    }

    @Override
    int getType();

    @StringRes
    int getTitleResId();

    @DrawableRes
    int getIconResId();

    String getDetail();

    String getUrl();
}
