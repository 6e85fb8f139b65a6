/*
 * Contract for the locale screen: the row list as a stream, lookups between a row index and a
 * locale code in both directions, and the locale currently in effect.
 */
package com.dralelia.client.features.locale.model;

import java.util.List;

import rx.Observable;

public interface LocaleViewModel {

    Observable<List<LocaleItem>> getItems();

    String getLocaleByPosition(int position);

    int getPositionByLocale(String locale);

    String getSelectedLocale();

}
