/*
 * Row model holding a display name, a locale code and a selected flag, none of which change after
 * construction; it always reports item type TYPE_LOCALE and action ACTION_USE.
 */
package com.dralelia.client.features.locale.model;

class LanguageItem implements LocaleItem<LanguageItemView> {

    private String language;

    private String locale;

    private boolean isSelected;

    LanguageItem(String language, String locale, boolean isSelected) {
        this.language = language;
        this.locale = locale;
        this.isSelected = isSelected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    String getLanguage() {
        return language;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public void bind(LanguageItemView view) {
        view.bind(this);
    }

    @Override
    public int getActionType() {
        return ACTION_USE;
    }

    @Override
    public int getType() {
        return TYPE_LOCALE;
    }

}
