/*
 * Holds one help row's data in fields set only by the constructors. The shorter constructors chain
 * into the full one, and bind hands this row back to the view so that the view's HelpListItem
 * overload runs.
 */
package com.dralelia.client.features.help.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class HelpListItem implements HelpItem<HelpListItemView> {

    private final int action;
    @StringRes
    private final int titleResId;
    @DrawableRes
    private final int iconResId;
    private String detail;
    private String url;

    /**
     * Rows built without detail get an empty detail string and a null URL.
     */
    HelpListItem(@ActionType int action, @StringRes int titleResId, @DrawableRes int iconResId) {
        this(action, titleResId, iconResId, "");
    }

    /**
     * Used for rows with text detail, such as the version row; the URL stays null.
     */
    HelpListItem(@ActionType int action, @StringRes int titleResId, @DrawableRes int iconResId, String detail) {
        this(action, titleResId, iconResId, detail, null);
    }

    HelpListItem(@ActionType int action, @StringRes int titleResId, @DrawableRes int iconResId, String detail, String url) {
        this.action = action;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.detail = detail;
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getType() {
        // Every instance reports the single help row type, whatever its action.
        return TYPE_HELP;
    }

    @Override
    @StringRes
    public int getTitleResId() {
        return titleResId;
    }

    @Override
    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public void bind(HelpListItemView view) {
        // Passing this, which is statically a HelpListItem, selects the bind(HelpListItem)
        // overload rather than bind(HelpItem).
        view.bind(this);
    }

    @Override
    public int getActionType() {
        return action;
    }
}
