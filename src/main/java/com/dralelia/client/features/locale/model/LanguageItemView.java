/*
 * View contract for a language row, which receives the concrete LanguageItem to display.
 */
package com.dralelia.client.features.locale.model;

interface LanguageItemView extends LocaleItemView {

    void bind(LanguageItem item);

}
