/*
 * Source of the settings rows, delivered as lists through an observable.
 */
package com.dralelia.client.features.settings.model;

import java.util.List;

import rx.Observable;

public interface SettingsViewModel {

    Observable<List<SettingsListItem>> getSettingsItems();

}
