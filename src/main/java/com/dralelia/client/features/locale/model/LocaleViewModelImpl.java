/*
 * Builds the locale screen's rows and answers locale lookups from two index-aligned resource
 * arrays that are injected as Objects. getItems fetches the user's settings from the API, picks
 * the locale in effect and builds one LanguageItem per configured locale, flagging the one equal
 * to that choice. getSelectedLocale makes the same choice from settings read out of the data
 * store.
 */
package com.dralelia.client.features.locale.model;

import com.dralelia.api.model.User;
import com.dralelia.api.model.UserSettings;
import com.dralelia.client.service.TaxiClientApi;
import com.dralelia.data.DataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;

class LocaleViewModelImpl implements LocaleViewModel {

    @Inject
    Provider<TaxiClientApi> api;

    /**
     * This field is typed as Object because the resource module binds it that way, and every use
     * goes through get to recover the String[].
     */
    @Inject
    @Named("available_locales")
    Object availableLocales;

    @Inject
    @Named("available_languages")
    Object availableLanguages;

    @Inject
    DataStore dataStore;

    private TaxiClientApi getApi() {
        return api.get();
    }

    @Override
    public Observable<List<LocaleItem>> getItems() {
        // A null API gives an empty stream that completes without emitting a list. Otherwise each
        // emitted settings object is mapped to a full row list.
        if (getApi() == null) {
            return Observable.empty();
        } else {
            return getApi().getUserSettings().map(this::getItems);
        }
    }

    @Override
    public String getLocaleByPosition(int position) {
        return get(availableLocales, String[].class)[position];
    }

    @Override
    public int getPositionByLocale(String locale) {
        String[] availableLocales = get(this.availableLocales, String[].class);
        // Matching uses exact string equality, and the first index wins if a code repeats. For
        // example, "fr" against {"en_US","de_DE"} gives -1.
        for (int i = 0; i < availableLocales.length; i++) {
            if (availableLocales[i].equals(locale)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getSelectedLocale() {
        // The current user id is passed as the settings key. The result depends on what DataStore returns for it.
        return getSelectedLocale(dataStore.getUserSettings(User.CURRENT_USER_ID), get(availableLocales, String[].class));
    }

    private <T> T get(Object object, Class<T> type) {
        // Returns the object cast to type only when its runtime class is assignable to that type;
        // a null object or an object of another type gives null.
        if (object != null && type.isAssignableFrom(object.getClass())) {
            return (T) object;
        }
        return null;
    }

    private String getSelectedLocale(UserSettings userSettings, String[] availableLocales) {
        String locale = null;
        if (userSettings != null) {
            locale = userSettings.getLocale();
        }
        // With no configured locales the device language is used, and with exactly one that entry
        // is used whatever the user chose. Otherwise the user's locale is kept if its language is
        // configured; with no user locale the device language is tried instead; anything unmatched
        // falls back to the first entry. Example: user "it" with {"en_US","de_DE"} gives "en_US".
        if (availableLocales.length == 0) {
            locale = Locale.getDefault().getLanguage();
        } else if (availableLocales.length == 1) {
            locale = availableLocales[0];
        } else if (locale == null) {
            locale = Locale.getDefault().getLanguage();
            if (!hasLocale(locale)) {
                locale = availableLocales[0];
            }
        } else {
            if (!hasLocale(locale)) {
                locale = availableLocales[0];
            }
        }
        // A matched locale is returned as the user's or the device's own string, not as the
        // configured entry, so "en_GB" matched against "en_US" comes back as "en_GB".
        return locale;
    }

    private boolean hasLocale(String localeStr) {
        String[] availableLocales = get(this.availableLocales, String[].class);
        // Only the part before the first underscore is compared, so "en_GB" and "en_US" both
        // reduce to "en" and match. A match on either the three-letter or the two-letter language
        // code counts.
        Locale locale = new Locale(StringUtils.substringBefore(localeStr, "_"));
        for (String availableLocale : availableLocales) {
            Locale temp = new Locale(StringUtils.substringBefore(availableLocale, "_"));
            if (StringUtils.equals(locale.getISO3Language(), temp.getISO3Language())
                || StringUtils.equals(locale.getLanguage(), temp.getLanguage())) {
                return true;
            }
        }
        return false;
    }

    private List<LocaleItem> getItems(UserSettings userSettings) {
        String[] availableLanguages = get(this.availableLanguages, String[].class);
        String[] availableLocales = get(this.availableLocales, String[].class);
        List<LocaleItem> items = new ArrayList<>(availableLocales.length);
        // Each row's flag compares this choice with the row's code by exact string equality, so a
        // chosen "en_GB" against a configured "en_US" marks no row.
        String selectedLocale = getSelectedLocale(userSettings, availableLocales);
        for (int i = 0; i < availableLocales.length; i++) {
            String language = availableLanguages[i];
            String locale = availableLocales[i];
            items.add(
                new LanguageItem(
                    language,
                    locale,
                    StringUtils.equals(selectedLocale, locale)));
        }
        return items;
    }

}
